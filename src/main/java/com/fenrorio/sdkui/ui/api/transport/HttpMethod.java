/*
 * HTTP verbs an ApiEndpoint can declare; the dispatcher maps each to its Volley method constant.
 */
package com.fenrorio.sdkui.ui.api.transport;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
