/*
 * Process-wide bridge from ApiRequest to Volley. execute resolves the Volley method, joins the
 * client's base URL with the request path and flattens any RequestBody to a string. It wraps all
 * of this in a GsonRequest, applies a timeout policy and queues it through RequestQueueManager.
 * The Volley listeners route results back to the client's handleSuccess or handleError, which
 * reach the caller's Callback. The singleton holds one RequestQueueManager, so all clients share
 * one Volley queue.
 */
package com.fenrorio.sdkui.ui.api.transport;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.citrus.sdk.Callback;
import com.fenrorio.sdkui.ui.api.BaseApiClient;
import com.fenrorio.sdkui.ui.api.request.ApiRequest;
import com.fenrorio.sdkui.ui.api.request.GsonRequest;
import com.fenrorio.sdkui.ui.api.request.RequestBody;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RequestDispatcher {
    private static volatile RequestDispatcher instance;
    private RequestQueueManager queueManager;

    private RequestDispatcher(Context context) {
        queueManager = RequestQueueManager.getInstance(context);
    }

    /**
     * Double-checked lazy init on the volatile field; the first caller's context is the one whose
     * application context backs the queue.
     */
    public static RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * GET, and any value without a case, stays at the GET default; a null method makes the switch
     * throw a NullPointerException.
     */
    private static int toVolleyMethod(HttpMethod method) {
        int result = Request.Method.GET;
        switch (method) {
            case POST:
                result = Request.Method.POST;
                break;
            case PUT:
                result = Request.Method.PUT;
                break;
            case DELETE:
                result = Request.Method.DELETE;
                break;
        }
        return result;
    }

    /**
     * Concatenates with no separator handling, so a path such as "/oauth/token" is appended as is;
     * an empty or null path yields the base URL alone.
     */
    private static String buildUrl(BaseApiClient client, ApiRequest request) {
        //if the url we receive is not null or empty, only then append it
        String result;
        String path = request.getUrl();
        if (path == null || path.isEmpty()) {
            result = client.getBaseUrl();
        } else {
            result = client.getBaseUrl() + path;
        }
        return result;
    }

    /**
     * JSON content is serialized with JSONObject.toString and STRING content is cast directly.
     * IMAGE yields null, and content that doesn't match its declared type throws
     * ClassCastException.
     */
    private static String extractBody(ApiRequest request) {
        String result = null;
        RequestBody body = request.getBody();
        if (body != null) {
            switch (body.getBodyType()) {
                case JSON:
                    result = ((JSONObject) body.getContent()).toString();
                    break;
                case STRING:
                    result = ((String) body.getContent());
                    break;
            }
        }
        return result;
    }

    /**
     * Sets a 12.5-second timeout per attempt with Volley's default retry count and backoff
     * multiplier; the same request object is returned.
     */
    private Request<?> applyRetryPolicy(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(
                12500, //timeout
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return request;
    }

    /**
     * type selects the GsonRequest constructor: null means the ApiRequest's response class is
     * used, otherwise the generic Type.
     */
    private void executeRequest(final BaseApiClient client, final ApiRequest request, Type type, final Callback callback) {
        final String tag = RequestDispatcher.class.getSimpleName();

        AppLogger.getInstance().logVerbose("%s.executeCustomObjectApi(): request=%s |type=%s | baseApi=%s", tag, request, type, client);

        int volleyMethod = toVolleyMethod(request.getMethod());
        final String url = buildUrl(client, request);
        String body = extractBody(request);

        Request<?> volleyRequest;

        // execute always passes null, so requests sent through execute take this class-based
        // branch.
        if (type == null) {
            volleyRequest = new GsonRequest(url, request.getResponseClass(), volleyMethod,
                    request.getHeaders(), request.getParams(), request.getBodyContentType(),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            AppLogger.getInstance().logVerbose("%s.executeCustomObjectApi().onResponse(): response = %s", tag, response);
                            client.handleSuccess(callback, response);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // For logging only, the error body is decoded with the platform
                            // default charset; when no response arrived, the error's toString is
                            // logged instead.
                            String errorMessage = error.networkResponse != null ? new String(error.networkResponse.data) : error.toString();
                            AppLogger.getInstance().logError("%s.executeCustomObjectApi().error(): %s | %s", tag, url, errorMessage);
                            // Runs on Volley's delivery thread, the main thread by default;
                            // handleError maps the error to a CitrusError for the callback.
                            client.handleError(callback, error);
                        }
                    }, body);
        } else {
            volleyRequest = new GsonRequest(url, type, volleyMethod,
                    request.getHeaders(), request.getParams(), request.getBodyContentType(),
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            AppLogger.getInstance().logVerbose("%s.executeCustomObjectApi().onResponse(): response = %s", tag, response);
                            client.handleSuccess(callback, response);
                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorMessage = error.networkResponse != null ? new String(error.networkResponse.data) : error.toString();
                            AppLogger.getInstance().logError("%s.executeCustomObjectApi().error(): %s | %s", tag, url, errorMessage);
                            client.handleError(callback, error);
                        }
                    }, body);
        }
        // Every dispatched request shares this one tag, which Volley's RequestQueue can use to
        // cancel them together.
        volleyRequest.setTag("com.sdk.citrus.volley.TAG");
        volleyRequest = applyRetryPolicy(volleyRequest);
        // Queuing is the last step, after the retry policy is set, so the policy applies from the
        // first attempt.
        queueManager.addRequest(volleyRequest);
    }

    public void execute(BaseApiClient client, ApiRequest request, Callback callback) {
        executeRequest(client, request, null, callback);
    }
}
