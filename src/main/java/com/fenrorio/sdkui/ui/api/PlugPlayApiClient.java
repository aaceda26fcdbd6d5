/*
 * Process-wide client that turns login credentials into a form-encoded OAuth token request and
 * hands it to the shared RequestDispatcher. The dispatcher sends it to BASE_URL plus the endpoint
 * path and reports the parsed AccessToken or a CitrusError through the callback. reset drops the
 * singleton so the next getInstance builds a fresh one.
 */
package com.fenrorio.sdkui.ui.api;

import android.content.Context;

import com.citrus.sdk.Callback;
import com.citrus.sdk.Environment;
import com.citrus.sdk.classes.AccessToken;
import com.fenrorio.sdkui.ui.api.request.ApiRequest;
import com.fenrorio.sdkui.ui.api.transport.RequestDispatcher;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * API client for requesting access tokens.
 */

public class PlugPlayApiClient extends BaseApiClient {
    private static volatile PlugPlayApiClient instance = null;
    /**
     * Field initializers run after the super constructor, so context here is already the
     * application context set by BaseApiClient.
     */
    private final RequestDispatcher dispatcher = RequestDispatcher.getInstance(context);

    private PlugPlayApiClient(Context context, Environment environment) {
        super(context.getApplicationContext(), environment);
    }

    /**
     * Only the first call's context and environment are used; later calls return the same instance
     * whatever arguments they pass.
     */
    public static PlugPlayApiClient getInstance(Context context, Environment environment) {
        /*
          Double-Checked Synchronized Lazy-Init Code
         */
        if (instance == null) {
            synchronized (PlugPlayApiClient.class) {
                if (instance == null) {
                    instance = new PlugPlayApiClient(context, environment);
                }
            }
        }
        return instance;
    }

    private static void clearInstance() {
        instance = null;
    }

    /** The payment provider's server; the system property talriren.payment_api_url sets it. */
    public static String BASE_URL = System.getProperty("talriren.payment_api_url", "http://localhost:8080");

    @Override
    public String getBaseUrl() {
        return BASE_URL;
    }

    /**
     * Requests an access token from the OAuth token endpoint.
     *
     * @param grantType       : Grant Type of the requested Access Token.
     * @param callback        : Receives the Access Token or the error.
     */
    public void requestAccessToken(String vanityUrl, String secret, String email, String password, String grantType, final Callback<AccessToken> callback) {
        ApiRequest request = buildTokenRequest(vanityUrl, secret, email, password, grantType);
        dispatcher.execute(this, request, callback);

    }

    private ApiRequest buildTokenRequest(String vanityUrl, String secret, String email, String password, String grantType) {
        AppLogger.getInstance().logInfo("%s.getPrepaidTokenApi(final clientId , clientSecret, username, password, grantType)", "PlugPlayApiClient");
        // The vanity URL is sent as client_id and the email as username, matching the OAuth form
        // field names.
        Map<String,String> map = new HashMap<String,String>(5);
        map.put("client_id", vanityUrl);
        map.put("client_secret", secret);
        map.put("username", email);
        map.put("password",password);
        map.put("grant_type", grantType);
        // With these params and a form-encoded POST endpoint, the builder stores the map as the
        // request's params, which GsonRequest then URL-encodes into the body.
        return new ApiRequest.Builder(ApiEndpoint.VERIFY_OTP).withParams(map).build();
    }

    /**
     * Clears the singleton instance.
     */
    public void reset() {
        clearInstance();
    }
}
