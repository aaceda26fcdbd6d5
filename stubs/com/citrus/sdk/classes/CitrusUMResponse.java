// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.classes.CitrusUMResponse.
package com.citrus.sdk.classes;

/** Answer of a user-management step such as sending a one-time password. */
public class CitrusUMResponse {

    private final String responseCode;
    private final String responseMessage;

    public CitrusUMResponse(String responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }
}
