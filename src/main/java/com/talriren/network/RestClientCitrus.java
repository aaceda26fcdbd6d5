/*
 * Builds a second ApiService with the same OkHttp settings as RestClient but bound to its own
 * fixed host, created once at class load and shared. It has no request interceptor, so the
 * ApiToken, Token and Type headers are never added.
 */
package com.talriren.network;

import android.support.annotation.NonNull;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClientCitrus {
    private static final String BASE_URL  = "https://sandboxadmin.fenrorio.com/";
    private static final ApiService service;

    static {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        // Same choices as RestClient: a single HTTP/1.1 entry and 60 s connect and read limits.
        ArrayList<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        okHttpClient.setProtocols(protocols);
        // Redirects are followed, including those that switch between http and https.
        okHttpClient.setFollowSslRedirects(true);
        okHttpClient.setFollowRedirects(true);

        // Basic logging only, so client secrets and passwords stay out of the log
        service = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .setClient(new OkClient(okHttpClient))
                .setEndpoint(BASE_URL)
                .setConverter(new GsonConverter(gson()))
                .build()
                .create(ApiService.class);
    }

    @NonNull
    private static Gson gson() {
        // Uses the same underscore field naming as the other clients' converters.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    public static ApiService service() {
        return service;
    }
}
