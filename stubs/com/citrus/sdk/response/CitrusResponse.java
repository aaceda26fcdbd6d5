// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.response.CitrusResponse.
package com.citrus.sdk.response;

/** A plain answer: a message and, for failures, a status. */
public class CitrusResponse {

    /** Status of a failed call. Successful answers carry no status. */
    public enum Status {
        FAILED
    }

    private final String message;
    private final Status status;

    public CitrusResponse(String message, Status status) {
        this.message = message;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{message=" + message + ", status=" + status + "}";
    }
}
