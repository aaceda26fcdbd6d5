package com.talriren;

/**
 * One row of /Driver_ride_request/charges_per_ride. Its reader (HomeFragment) is missing, so no
 * field is known yet.
 */
public class ETARideCost {
}
