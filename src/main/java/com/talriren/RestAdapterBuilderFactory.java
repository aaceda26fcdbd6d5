/*
 * Builds a Retrofit RestAdapter.Builder that already has an OkHttp client and a Gson converter
 * set, so callers only add the rest, such as the endpoint, and call build. Each call to builder
 * creates a new OkHttpClient and a new Gson, so builders share no state.
 */
package com.talriren;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestAdapterBuilderFactory {
	
    public static RestAdapter.Builder builder() {
        return new RestAdapter.Builder()
                .setClient(client())
                .setConverter(new GsonConverter(namingPolicyGsonBuilder().create()));
    }

    private static Client client() {

        OkHttpClient okHttpClient = new OkHttpClient();
        // A response that stalls for more than 12000 ms (12 s) between reads fails the request;
        // the other OkHttp timeouts are left at their defaults.
        okHttpClient.setReadTimeout(12000,TimeUnit.MILLISECONDS);
        return new OkClient(okHttpClient);
    }

    private static GsonBuilder namingPolicyGsonBuilder() {
        // Maps Java field names to lower-case underscore JSON keys, e.g. a field pendingRideId is
        // read from pending_ride_id; fields already in snake_case map to themselves.
        return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
    }
}
