package com.talriren.network;

/**
 * Envelope of every backend reply: {"status_code": "200", "message": "...", "success": true,
 * "response": ...}. Read with FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES, so statusCode comes
 * from status_code.
 */
public class ApiResponse<T> {

    /**
     * Compared as text by the callers ("200", "204").
     */
    private String statusCode;
    private String message;
    /**
     * Sent separately from the status code: a reply can be successful with status "204".
     */
    private boolean success;
    /**
     * Usually a JSON array; a raw ApiResponse leaves it as Gson's generic Object.
     */
    private T response;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }

    public String getStatusCode() {
        return statusCode;
    }
}
