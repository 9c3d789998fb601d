/*
 * Sends the app's server requests through ApiService, taking the access token from
 * SessionPreferences for most calls. Each public method builds a fresh Retrofit client from the
 * stored domain, so a changed domain or token applies to the next request. Observable results run
 * the request on the IO scheduler and deliver it on the Android main thread. The monitoring
 * journal fetch is returned as an unexecuted Call.
 */
package com.melsano.haccp.repository;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import com.melsano.haccp.model.TokenResponse;
import com.melsano.haccp.message.MessageData;
import com.melsano.haccp.network.ApiService;
import com.melsano.haccp.util.Codes;
import com.melsano.haccp.util.UrlHelper;

import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ServiceRepository {

    private final SessionPreferences sharedPrefManager;

    public ServiceRepository(SessionPreferences sharedPrefManager) {
        this.sharedPrefManager = sharedPrefManager;
    }

    private ApiService buildApi() {
        String domain = sharedPrefManager.getDomain();
        // An empty domain falls back to the test host
        if ("".equals(domain)) {
            domain = "test";
        }

        String baseUrl = "https://"
                + UrlHelper.formatHost(domain)
                + Codes.INSTANCE.getBasePath();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        // The RxJava adapter lets ApiService return Observables, and the Gson converter parses
        // JSON bodies.
        Retrofit.Builder retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());

        return retrofit.build().create(ApiService.class);
    }

    /**
     * The token is read now, when the Call is created, not when it runs.
     */
    public retrofit2.Call<List<MessageData>> getMonitoringJournal() {
        return buildApi().getMonitoringJournal(sharedPrefManager.getToken());
    }

    /**
     * The request is subscribed on the IO scheduler and observed on the main thread, so
     * subscribers receive results on the main thread.
     */
    public rx.Observable<Response<ResponseBody>> updatePointStatus(int pointId, int statusId) {
        return buildApi().updatePointStatus(pointId, statusId, sharedPrefManager.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * value is an int here, so the nullable value field is always sent.
     */
    public rx.Observable<Response<ResponseBody>> sendPointStatistics(int pointId, long entryDate, int value, String imageStr, ArrayList<Integer> actionsList, ArrayList<Integer> pestsList, String comment) {
        return buildApi().sendPointStatistics(pointId, entryDate, value, imageStr, actionsList, pestsList, comment, sharedPrefManager.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public rx.Observable<Response<ResponseBody>> updateMonitoringJournal(int id, String material, String comment) {
        return buildApi().updateMonitoringJournal(id, material, comment, sharedPrefManager.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Uses the passed token rather than the stored one.
     */
    public rx.Observable<String> downloadBackup(String access_token) {
        return buildApi().downloadBackup(access_token)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Client id, secret and grant type come from Codes, and the returned token is not saved here.
     */
    public rx.Observable<TokenResponse> login(String username, String password) {
        String client_id = Codes.INSTANCE.getClientId();
        String client_secret = Codes.INSTANCE.getClientSecret();
        String grant_type = Codes.INSTANCE.getGrantType();

        return buildApi().requestAccessToken(client_id, client_secret, grant_type, username, password)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public rx.Observable<Response<ResponseBody>> sendServiceJournal(String analyze, String recommendation,
                                           int serviceId, ArrayList<Integer> plans, String image) {
        return buildApi().sendServiceJournal(analyze, recommendation, serviceId,
                plans, image, sharedPrefManager.getToken())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

}
