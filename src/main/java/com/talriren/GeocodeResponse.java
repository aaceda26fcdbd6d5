package com.talriren;

/**
 * Google geocode reply. Nothing reads it: the geocode call is never made.
 */
public class GeocodeResponse {
}
