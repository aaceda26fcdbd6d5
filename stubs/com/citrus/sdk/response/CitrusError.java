// Stand-in for the outside Citrus payment SDK class com.citrus.sdk.response.CitrusError.
package com.citrus.sdk.response;

import com.citrus.sdk.TransactionResponse;

/** Why a call failed: a message, a status and, for HTTP failures, the status code. */
public class CitrusError extends CitrusResponse {

    private int statusCode;

    public CitrusError(String message, Status status) {
        super(message, status);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** Extra detail of the failure; the stand-in has none beyond the message. */
    public String getErrorData() {
        return getMessage();
    }

    /** The gateway's response to a failed payment; the stand-in never has one. */
    public TransactionResponse getTransactionResponse() {
        return null;
    }
}
