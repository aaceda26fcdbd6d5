package com.talriren.home;

/**
 * The two ends of a route to ask Google Directions for, each as "lat,lng".
 */
public class RouteParams {
    private String origin;
    private String destination;

    public RouteParams(String origin, String destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }
}
