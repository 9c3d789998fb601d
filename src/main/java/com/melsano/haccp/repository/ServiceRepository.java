package com.melsano.haccp.repository;

import c.ad;
import c.x;

import com.melsano.haccp.model.TokenResponse;
import com.melsano.haccp.message.MessageData;
import com.melsano.haccp.network.ApiService;
import com.melsano.haccp.util.Codes;
import com.melsano.haccp.util.UrlHelper;

import e.m;
import e.n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ServiceRepository {

    private final SessionPreferences sharedPrefManager;

    public ServiceRepository(SessionPreferences sharedPrefManager) {
        this.sharedPrefManager = sharedPrefManager;
    }

    /**
     * A fresh client is built on every call, so domain changes apply to the next request.
     */
    private ApiService buildApi() {
        String domain = sharedPrefManager.getDomain();
        // An empty domain falls back to the test host
        if ("".equals(domain)) {
            domain = "test";
        }

        String baseUrl = "https://"
                + UrlHelper.formatHost(domain)
                + Codes.INSTANCE.getBasePath();

        x.a_2 builder = new x().y()
                .a(30, TimeUnit.SECONDS)
                .b(30, TimeUnit.SECONDS)
                .c(30, TimeUnit.SECONDS);

        n.a_2 retrofit = new n.a_2()
                .a(baseUrl)
                .a(builder.a())
                .a((e.e_2.a_2) e.b.a.a_2.a())
                .a((e.c_2.a_2) e.a.a.e_2.a());

        return retrofit.a().a(ApiService.class);
    }

    /**
     * Unlike the other methods, this returns the call as built, without the two chained calls
     * added below.
     */
    public e.b_2<List<MessageData>> getMonitoringJournal() {
        return buildApi().getMonitoringJournal(sharedPrefManager.getToken());
    }

    public f.d_2<m<ad>> updatePointStatus(int pointId, int statusId) {
        return buildApi().updatePointStatus(pointId, statusId, sharedPrefManager.getToken())
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

    /**
     * The int value is boxed to fit the Integer parameter.
     */
    public f.d_2<m<ad>> sendPointStatistics(int pointId, long entryDate, int value, String imageStr, ArrayList<Integer> actionsList, ArrayList<Integer> pestsList, String comment) {
        return buildApi().sendPointStatistics(pointId, entryDate, value, imageStr, actionsList, pestsList, comment, sharedPrefManager.getToken())
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

    public f.d_2<m<ad>> updateMonitoringJournal(int id, String material, String comment) {
        return buildApi().updateMonitoringJournal(id, material, comment, sharedPrefManager.getToken())
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

    /**
     * This uses the token passed in, not the stored one.
     */
    public f.d_2<String> downloadBackup(String access_token) {
        return buildApi().downloadBackup(access_token)
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

    /**
     * Client id, secret and grant type come from Codes; only the user's credentials vary.
     */
    public f.d_2<TokenResponse> login(String username, String password) {
        String client_id = Codes.INSTANCE.getClientId();
        String client_secret = Codes.INSTANCE.getClientSecret();
        String grant_type = Codes.INSTANCE.getGrantType();

        return buildApi().requestAccessToken(client_id, client_secret, grant_type, username, password)
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

    public f.d_2<m<ad>> sendServiceJournal(String analyze, String recommendation,
                                           int serviceId, ArrayList<Integer> plans, String image) {
        return buildApi().sendServiceJournal(analyze, recommendation, serviceId,
                plans, image, sharedPrefManager.getToken())
                .b(f.g.a_2.a())
                .a(f.a.b.a_2.a());
    }

}
