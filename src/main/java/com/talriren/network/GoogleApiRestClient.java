/*
 * Builds, once when the class loads, an ApiService bound to the endpoint in
 * Constants.GOOGLE_API_URL, using Retrofit's default client with no extra request headers.
 */
package com.talriren.network;

import android.support.annotation.NonNull;

import com.talriren.Constants;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class GoogleApiRestClient {
    private static final String BASE_URL = Constants.GOOGLE_API_URL;
    /**
     * FULL logs headers and bodies of each exchange, not just the request line and status.
     */
    private static final ApiService service = new RestAdapter.Builder()
            .setLogLevel(RestAdapter.LogLevel.FULL)
            .setEndpoint(BASE_URL)
            .setConverter(new GsonConverter(gson()))
            .build()
            .create(ApiService.class);

    @NonNull
    private static Gson gson() {
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
    }

    public static ApiService service() {
        return service;
    }
}
