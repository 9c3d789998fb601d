/*
 * Retrofit interface declaring the server endpoints: monitoring journal fetch and update, point
 * status and statistics, service journal, OAuth token request and backup download. Every endpoint
 * except the token request takes the access token, as a query parameter on GET calls and as a form
 * field on the others. The monitoring journal fetch returns a plain Call that the caller executes,
 * while the rest return RxJava Observables that send the request when subscribed.
 */
package com.melsano.haccp.network;

import okhttp3.ResponseBody;

import com.melsano.haccp.model.TokenResponse;
import com.melsano.haccp.message.MessageData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.Response;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

public interface ApiService {

    /**
     * Returns an unexecuted Call, so nothing is sent until the caller executes or enqueues it.
     */
    @GET(value = "/api/v2/monitoring_journal")
    retrofit2.Call<List<MessageData>> getMonitoringJournal(
            @Query(value = "access_token") String accessToken
    );

    @FormUrlEncoded
    @PUT(value = "/api/v2/monitoring_journal/{id}")
    Observable<Response<ResponseBody>> updateMonitoringJournal(
            @Path(value = "id") int messageId,
            @Field(value = "material") String photo,
            @Field(value = "comment") String comment,
            @Field(value = "access_token") String accessToken
    );

    @FormUrlEncoded
    @POST(value = "/api/v1/point/{pointId}/status")
    Observable<Response<ResponseBody>> updatePointStatus(
            @Path(value = "pointId") int pointId,
            @Field(value = "statusId") int statusId,
            @Field(value = "access_token") String accessToken
    );

    /**
     * Retrofit repeats a list field once per element under the bracketed name, and it drops any
     * field whose value is null, such as a null value or image.
     */
    @FormUrlEncoded
    @POST(value = "/api/v1/point/{pointId}/statistics")
    Observable<Response<ResponseBody>> sendPointStatistics(
            @Path(value = "pointId") int pointId,
            @Field(value = "entryDate") long entryDate,
            @Field(value = "value") Integer value,
            @Field(value = "image") String image,
            @Field(value = "actions[]") ArrayList<Integer> actions,
            @Field(value = "pests[]") ArrayList<Integer> pests,
            @Field(value = "comment") String comment,
            @Field(value = "access_token") String accessToken
    );

    @FormUrlEncoded
    @POST(value = "/api/v2/service_journal")
    Observable<Response<ResponseBody>> sendServiceJournal(
            @Field(value = "analyze") String analyze,
            @Field(value = "recommendation") String recommendation,
            @Field(value = "service") int serviceId,
            @Field(value = "plans[]") ArrayList<Integer> plans,
            @Field(value = "image") String image,
            @Field(value = "access_token") String accessToken
    );

    /**
     * Form-encoded OAuth token request built from client credentials, grant type and user login;
     * no access token is sent, since this call obtains one.
     */
    @FormUrlEncoded
    @POST(value = "/oauth/v2/token")
    Observable<TokenResponse> requestAccessToken(
            @Field(value = "client_id") String client_id,
            @Field(value = "client_secret") String client_secret,
            @Field(value = "grant_type") String grant_type,
            @Field(value = "username") String username,
            @Field(value = "password") String password
    );

    @GET(value = "/api/v2/backup/json")
    Observable<String> downloadBackup(@Query(value = "access_token") String accessToken);

}
