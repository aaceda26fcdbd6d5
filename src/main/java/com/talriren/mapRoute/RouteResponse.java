package com.talriren.mapRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Directions reply: {routes: [{legs: [Legs]}], status}. status is "OK" when a route was
 * found.
 */
public class RouteResponse {
    private List<Route> routes = new ArrayList<>();
    private String status;

    public List<Route> getRoutes() {
        return routes;
    }

    public String getStatus() {
        return status;
    }

    public static class Route {
        private ArrayList<Legs> legs = new ArrayList<>();

        public ArrayList<Legs> getLegs() {
            return legs;
        }
    }
}
