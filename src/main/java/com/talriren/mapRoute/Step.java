package com.talriren.mapRoute;

/**
 * One step of a route leg (see Legs).
 */
public class Step {
}
