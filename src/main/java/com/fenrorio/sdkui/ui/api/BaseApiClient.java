/*
 * Shared base for API clients. Subclasses supply the base URL that the dispatcher puts in front of
 * every endpoint path. The dispatcher's Volley listeners call back into handleSuccess or
 * handleError, which turn the outcome into a Callback success or a CitrusError. Both handlers do
 * nothing when the callback is null.
 */
package com.fenrorio.sdkui.ui.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.citrus.sdk.Callback;
import com.citrus.sdk.Environment;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.ui.utils.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract class representing API client
 */
public abstract class BaseApiClient {
    final Context context;
    final Environment environment;

    BaseApiClient(Context context, Environment environment) {
        this.context = context;
        this.environment = environment;
    }

    public abstract String getBaseUrl();

    private void deliverError(final Callback callback, final CitrusError error) {
        if (callback != null) {
            callback.error(error);
        }
    }

    /**
     * Picks the message by precedence. A 500 status gives the fixed server message. Any other
     * status reads the body as JSON and uses error_description, then errorMessage, then Volley's
     * own message. With no response, the cause's message is used, and failing that the generic
     * one. For example, a 401 with body {"error_description":"Bad credentials"} yields "Bad
     * credentials" with status code 401.
     */
    public <T> void handleError(Callback callback, VolleyError volleyerror) {
        CitrusError error = null;
        if (callback != null) {
            NetworkResponse response = volleyerror.networkResponse;
            String originalMessage = volleyerror.getMessage();
            if (response != null) {
                int statusCode = response.statusCode;
                //internal server error
                if (statusCode == 500) {
                    error = new CitrusError(AppConstants.ERROR_SERVER_MESSAGE, CitrusResponse.Status.FAILED);
                } else {
                    try {
                        // Decodes with the platform default charset; a null data array throws here
                        // and lands in the generic Exception branch.
                        String body = new String(response.data);
                        JSONObject jsonObject = new JSONObject(body);
                        if (!TextUtils.isEmpty(jsonObject.optString("error_description"))) {
                            error = new CitrusError(jsonObject.optString("error_description"), CitrusResponse.Status.FAILED);
                        } else if (!TextUtils.isEmpty(jsonObject.optString("errorMessage"))) {
                            error = new CitrusError(jsonObject.optString("errorMessage"), CitrusResponse.Status.FAILED);
                        } else {
                            error = new CitrusError(originalMessage, CitrusResponse.Status.FAILED);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        error = new CitrusError(originalMessage, CitrusResponse.Status.FAILED);
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = new CitrusError(AppConstants.ERROR_GENERIC_MESSAGE, CitrusResponse.Status.FAILED);
                    }
                }
                // The status code is attached only when a response arrived; every branch above has
                // assigned error, so it is non-null here.
                error.setStatusCode(statusCode);
            } else if (volleyerror.getCause() != null) {
                error = new CitrusError(volleyerror.getCause().getMessage(), CitrusResponse.Status.FAILED);
            } else {
                error = new CitrusError(AppConstants.ERROR_GENERIC_MESSAGE, CitrusResponse.Status.FAILED);
            }
            deliverError(callback, error);
        }
    }

    public <T> void handleSuccess(Callback callback, T response) {
        if (callback != null) {
            callback.success(response);
        }
    }
}
