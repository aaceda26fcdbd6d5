package com.talriren.mapRoute;

/**
 * Distance of a route leg (see Legs), as Google words it ("5.2 km").
 */
public class MapDistance {
    private String text;

    public String getText() {
        return text;
    }
}
