package com.talriren;

/**
 * One row of /Driver_ride_request/charges_per_ride: the estimated fare of a ride of the given
 * minutes for one car type.
 */
public class ETARideCost {
    private String car_id;
    private String car_name;
    private String ride_cost;

    public String getCar_id() {
        return car_id;
    }

    public String getCar_name() {
        return car_name;
    }

    public String getRide_cost() {
        return ride_cost;
    }
}
