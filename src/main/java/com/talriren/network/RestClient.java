package com.talriren.network;

import android.support.annotation.NonNull;

import com.talriren.Constants;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.mime.TypedByteArray;
import retrofit.converter.GsonConverter;

/**
 * Built once in the static initializer on first use of the class; every caller shares the same
 * proxy and HTTP client.
 */
public class RestClient {
    private static final ApiService service;

    static {
        OkHttpClient okHttpClient = new OkHttpClient();
        // 60000 ms is 60 seconds, applied to connecting and to each read.
        okHttpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
        okHttpClient.setReadTimeout(60000, TimeUnit.MILLISECONDS);
        // OkHttp requires HTTP/1.1 in this list, and making it the only entry turns off SPDY and
        // HTTP/2.
        ArrayList<Protocol> protocols = new ArrayList<Protocol>();
        protocols.add(Protocol.HTTP_1_1);
        okHttpClient.setProtocols(protocols);
        okHttpClient.setFollowSslRedirects(true);
        okHttpClient.setFollowRedirects(true);

        OkClient okClient = new OkClient(okHttpClient);

        // Runs for every request, so the three headers are read at send time, not when the adapter
        // is built.
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("ApiToken",Constants.MD5_HASH);
                request.addHeader("Token",Constants.USER_TOKEN);
                request.addHeader("Type",Constants.APP_TYPE);
            }
        };

        // Basic logging only, so auth headers and form bodies with passwords stay out of the log
        service = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                // OkHttp 2.4 and later refuse a POST without a body, which Retrofit 1.9 hands it for the
                // body-less POSTs of ApiService (getCarType, getInsuranceCompany, ...): they go with an
                // empty one.
                .setClient(request -> okClient.execute(request.getBody() == null && "POST".equals(request.getMethod())
                        ? new Request("POST", request.getUrl(), request.getHeaders(), new TypedByteArray(null, new byte[0]))
                        : request))
                .setEndpoint(Constants.BASE_URL)
                .setRequestInterceptor(requestInterceptor)
                .setConverter(new GsonConverter(gson()))
                .build()
                .create(ApiService.class);
    }

    @NonNull
    private static Gson gson() {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    public static ApiService service() {
        return service;
    }
}
