/*
 * Description of one HTTP call: method, relative URL, headers, form params or body, and expected
 * response class. The nested Builder assembles it from an ApiEndpoint, and RequestDispatcher later
 * reads it to build a Volley GsonRequest. The builder copies the endpoint data and adds headers.
 * It then attaches either params or a body, depending on the endpoint's content type. When
 * something is missing it logs a warning rather than failing.
 */
package com.fenrorio.sdkui.ui.api.request;

import com.fenrorio.sdkui.ui.api.ApiEndpoint;
import com.fenrorio.sdkui.ui.api.transport.HttpMethod;
import com.fenrorio.sdkui.ui.api.transport.JsonContentType;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * A class representing an ApiRequest.
 */
public class ApiRequest {
    private static final String TAG = ApiRequest.class.getSimpleName();
    private HttpMethod method;
    private String url;
    private Map<String, String> headers;
    private Map<String, String> params;
    private String bodyContentType;
    private RequestBody body;
    private String apiName;
    private Class responseClass;

    //Hidden Default Constructor
    ApiRequest() {
        //Do nothing.
    }

    //Getters and Setters
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Pairs with a null key or value are skipped; the map is created on first use, so getHeaders
     * stays null until a header is added.
     */
    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
        }
    }

    /**
     * Merges into the existing headers, with incoming entries overwriting same-named keys.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            if (this.headers == null) {
                this.headers = new HashMap<>();
            }
            this.headers.putAll(headers);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public Class getResponseClass() {
        return responseClass;
    }

    public RequestBody getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Used in verbose dispatcher logs; it shows method, relative URL and response class but no
        // headers or params.
        return method + "|" + url + "|" + responseClass;
    }

    public static class Builder {
        private ApiEndpoint endpoint;
        private String[] pathArgs;
        private Map<String, String> headers;
        private Map<String, String> params;
        private RequestBody body;
        private String authorization;

        public Builder(ApiEndpoint endpoint) {
            this.endpoint = endpoint;
        }

        public Builder withParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Returns null when no endpoint was given.
         */
        public ApiRequest build() {
            ApiRequest request = null;
            if (endpoint != null) {
                request = new ApiRequest();

                // With path arguments the endpoint path serves as a format string, e.g.
                // "/users/%s" with {"42"} becomes "/users/42"; otherwise the path is used
                // unchanged.
                if (pathArgs != null) {
                    request.setUrl(String.format(endpoint.getPath(), pathArgs));
                } else {
                    request.url = endpoint.getPath();
                }

                HttpMethod method = endpoint.getMethod();
                String bodyContentType = endpoint.getContentType();

                request.apiName = endpoint.name();
                request.method = endpoint.getMethod();
                request.responseClass = endpoint.getResponseType();

                //Adding headers
                if (headers != null || authorization != null) {
                    if (authorization != null) {
                        request.addHeader("Authorization", authorization);

                    }
                    if (headers != null) {
                        request.addHeaders(headers);
                    }

                } else {
                    // Missing headers are only logged; the request is still built, and GsonRequest
                    // then falls back to Volley's default headers.
                    AppLogger.getInstance().logWarning("%s.buildApi(): WARNING: No headers for %s", TAG, endpoint.getPath());
                }

                // GET requests never get a content type, params or body.
                if (method != HttpMethod.GET) {
                    if (bodyContentType != null) {
                        request.bodyContentType = bodyContentType;

                        if (params != null || body != null) {
                            // Form-encoded endpoints keep only params and JSON endpoints keep only
                            // the body. Any other content type records just the content type and
                            // drops both without a warning.
                            if (bodyContentType.equals("application/x-www-form-urlencoded")) {
                                if (params == null) {
                                    AppLogger.getInstance().logWarning("%s.buildApi(): WARNING: params null for bodyContentType %s", TAG, bodyContentType);
                                } else {
                                    request.params = params;
                                }

                            } else if (bodyContentType.equals(JsonContentType.contentType)) {
                                if (body == null) {
                                    AppLogger.getInstance().logWarning("%s.buildApi(): WARNING: body null for bodyContentType %s", TAG, bodyContentType);
                                } else {
                                    request.body = body;
                                }
                            }

                        } else {
                            // With neither params nor body, the request still carries the content
                            // type but has no payload.
                            AppLogger.getInstance().logWarning("%s.buildApi(): WARNING: No body", TAG);
                        }

                    } else {
                        AppLogger.getInstance().logWarning("%s.buildApi(): WARNING: bodyContentType is null for httpMethod %s", TAG, method);
                    }
                }
            }
            return request;
        }
    }
}
