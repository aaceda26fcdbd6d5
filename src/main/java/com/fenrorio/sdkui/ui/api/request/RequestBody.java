package com.fenrorio.sdkui.ui.api.request;

/**
 * A class representing the { content, bodyType } pair.
 */
public class RequestBody {
    private Object content; //a string or a JSONObject, depending on bodyType
    private BodyType bodyType;

    /**
     * extractBody casts this to String or JSONObject by bodyType. A mismatched pair throws
     * ClassCastException.
     */
    public Object getContent() {
        return content;
    }

    public BodyType getBodyType() {
        return bodyType;
    }
}
