package com.talriren.mapRoute;

/**
 * Duration of a route leg (see Legs).
 */
public class MapDuration {
}
