/*
 * Content type that ApiRequest.Builder compares against to decide that an endpoint takes a JSON
 * body.
 */
package com.fenrorio.sdkui.ui.api.transport;

public interface JsonContentType {
    String contentType = String.format("application/json; charset=%s", "utf-8");
}
