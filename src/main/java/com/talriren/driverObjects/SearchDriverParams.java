/*
 * Bundles the inputs for a driver search: the user and car identifiers, the raw start and end
 * locations, and their display names. All values are kept as strings and passed on unchanged, so
 * any parsing of locations happens wherever they are consumed.
 */
package com.talriren.driverObjects;

public class SearchDriverParams {
    /**
     * Each field name matches its getter and setter suffix, which keeps the snake_case spelling
     * when the object is serialized by field name.
     */
    private String car_id;
    private String user_start_location;
    private String user_id;
    private String user_end_location;
    private String start_location_name;
    private String end_location_name;

    /**
     * The argument order puts user_id third, between the start and end locations, so a call that
     * swaps neighbouring strings still compiles but stores the wrong values.
     */
    public SearchDriverParams(String car_id, String user_start_location, String user_id, String user_end_location, String start_location_name, String end_location_name) {
        this.car_id = car_id;
        this.user_start_location = user_start_location;
        this.user_id = user_id;
        this.user_end_location = user_end_location;
        this.start_location_name = start_location_name;
        this.end_location_name = end_location_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getUser_start_location() {
        return user_start_location;
    }

    public void setUser_start_location(String user_start_location) {
        this.user_start_location = user_start_location;
    }

    public String getUser_end_location() {
        return user_end_location;
    }

    public void setUser_end_location(String user_end_location) {
        this.user_end_location = user_end_location;
    }

    public String getStart_location_name() {
        return start_location_name;
    }

    public void setStart_location_name(String start_location_name) {
        this.start_location_name = start_location_name;
    }

    public String getEnd_location_name() {
        return end_location_name;
    }

    public void setEnd_location_name(String end_location_name) {
        this.end_location_name = end_location_name;
    }
}
