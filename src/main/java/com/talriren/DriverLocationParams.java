/*
 * A request body whose two identifiers are fixed at construction, with getters and no setters.
 */
package com.talriren;

/**
 * Request of /driver_ride_request/get_driver_details: whose ride, and which ride.
 */
public class DriverLocationParams {
    private String user_id;
    private String ride_id;

    public DriverLocationParams(String user_id, String ride_id) {
        this.user_id = user_id;
        this.ride_id = ride_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRide_id() {
        return ride_id;
    }
}
