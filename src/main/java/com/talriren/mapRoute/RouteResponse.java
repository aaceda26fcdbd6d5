package com.talriren.mapRoute;

/**
 * Google Directions reply. Its reader (HomeFragment) is missing, so no field is read yet.
 */
public class RouteResponse {
}
