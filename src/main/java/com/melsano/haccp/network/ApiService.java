package com.melsano.haccp.network;

import c.ad;

import com.melsano.haccp.model.TokenResponse;
import com.melsano.haccp.message.MessageData;

import e.c.c_2;
import e.c.e_2;
import e.c.f_2;
import e.c.o;
import e.c.p;
import e.c.s;
import e.c.t;
import e.m;

import f.d_2;

import java.util.ArrayList;
import java.util.List;

public interface ApiService {

    /**
     * Every request below carries the stored token in an access_token field. The two GETs put it
     * in the path query, the others in the body.
     */
    @f_2(a = "/api/v2/monitoring_journal")
    e.b_2<List<MessageData>> getMonitoringJournal(
            @t(a = "access_token") String accessToken
    );

    @e_2
    @p(a = "/api/v2/monitoring_journal/{id}")
    d_2<m<ad>> updateMonitoringJournal(
            @s(a = "id") int messageId,
            @c_2(a = "material") String photo,
            @c_2(a = "comment") String comment,
            @c_2(a = "access_token") String accessToken
    );

    /**
     * Point endpoints are still under v1; the journal endpoints use v2.
     */
    @e_2
    @o(a = "/api/v1/point/{pointId}/status")
    d_2<m<ad>> updatePointStatus(
            @s(a = "pointId") int pointId,
            @c_2(a = "statusId") int statusId,
            @c_2(a = "access_token") String accessToken
    );

    @e_2
    @o(a = "/api/v1/point/{pointId}/statistics")
    d_2<m<ad>> sendPointStatistics(
            @s(a = "pointId") int pointId,
            @c_2(a = "entryDate") long entryDate,
            @c_2(a = "value") Integer value,
            @c_2(a = "image") String image,
            @c_2(a = "actions[]") ArrayList<Integer> actions,
            @c_2(a = "pests[]") ArrayList<Integer> pests,
            @c_2(a = "comment") String comment,
            @c_2(a = "access_token") String accessToken
    );

    @e_2
    @o(a = "/api/v2/service_journal")
    d_2<m<ad>> sendServiceJournal(
            @c_2(a = "analyze") String analyze,
            @c_2(a = "recommendation") String recommendation,
            @c_2(a = "service") int serviceId,
            @c_2(a = "plans[]") ArrayList<Integer> plans,
            @c_2(a = "image") String image,
            @c_2(a = "access_token") String accessToken
    );

    /**
     * This is the only call without an access_token, since it is the one that obtains it.
     */
    @e_2
    @o(a = "/oauth/v2/token")
    d_2<TokenResponse> requestAccessToken(
            @c_2(a = "client_id") String client_id,
            @c_2(a = "client_secret") String client_secret,
            @c_2(a = "grant_type") String grant_type,
            @c_2(a = "username") String username,
            @c_2(a = "password") String password
    );

    @f_2(a = "/api/v2/backup/json")
    d_2<String> downloadBackup(@t(a = "access_token") String accessToken);

}
