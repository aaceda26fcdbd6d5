package com.talriren.mapRoute;

/**
 * Distance of a route leg (see Legs).
 */
public class MapDistance {
}
