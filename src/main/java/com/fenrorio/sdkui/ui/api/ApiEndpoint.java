/*
 * Catalog of server endpoints. Each constant bundles a relative path, an HTTP method, a request
 * content type and a response class. ApiRequest.Builder copies these into a request, and
 * GsonRequest later uses the response class to deserialize the reply.
 */
package com.fenrorio.sdkui.ui.api;

import com.citrus.sdk.classes.AccessToken;
import com.fenrorio.sdkui.ui.api.transport.HttpMethod;

public enum ApiEndpoint {
    /**
     * The token call posts form-encoded fields and expects the reply to parse into an AccessToken.
     */
    VERIFY_OTP(
            "/oauth/token",
            HttpMethod.POST,
            "application/x-www-form-urlencoded",
            AccessToken.class
    );

    private final String path;
    private final HttpMethod method;
    private final String contentType;
    private final Class responseType;

    ApiEndpoint(String path, HttpMethod method, String contentType,Class responseType) {
        this.path = path;
        this.method = method;
        this.contentType = contentType;
        this.responseType = responseType;
    }

    public String getPath() {
        return path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getContentType() {
        return contentType;
    }

    public Class getResponseType() {
        return responseType;
    }
}
