package com.talriren.mapRoute;

/**
 * Duration of a route leg (see Legs): Google's wording ("14 mins") and the value in seconds.
 */
public class MapDuration {
    private String text;
    private int value;

    public String getText() {
        return text;
    }

    public int getValue() {
        return value;
    }
}
