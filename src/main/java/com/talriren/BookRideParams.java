/*
 * Holds the values of a ride booking as strings, with snake_case field names. It can be filled all
 * at once through the nine-argument constructor, or step by step from the empty constructor and
 * the setters. payment_method is never set by either constructor, so it stays null unless
 * setPayment_method is called.
 */
package com.talriren;

public class BookRideParams {
    private String car_id;
    private String user_id;
    private String user_start_location;
    private String user_end_location;
    private String user_start_location_name;
    private String user_end_location_name;
    /**
     * Kept as text; no parsing or unit check happens here.
     */
    private String distance;
    /**
     * Only reachable through setPayment_method; neither constructor assigns it.
     */
    private String payment_method;
    private String coupon_id;
    /**
     * Set by the full constructor or by setAccess_token; null after the empty constructor.
     */
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    /**
     * Argument order differs from field order: access_token comes before coupon_id at the end.
     * Swapping those two strings at a call site still compiles but stores each value in the other
     * field.
     */
    public BookRideParams(String car_id, String user_id, String user_start_location,
                          String user_end_location, String user_start_location_name, String user_end_location_name, String distance, String access_token, String coupon_id) {
        this.car_id = car_id;
        this.user_id = user_id;
        this.user_start_location = user_start_location;
        this.user_end_location = user_end_location;
        this.user_start_location_name = user_start_location_name;
        this.user_end_location_name = user_end_location_name;
        this.distance = distance;
        this.access_token = access_token;
        this.coupon_id = coupon_id;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public BookRideParams() {}

    public String getCar_id() {
        return car_id;
    }

    /**
     * Stores into car_id even though the parameter is named driver_id.
     */
    public void setCar_id(String driver_id) {
        this.car_id = driver_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getUser_start_location_name() {
        return user_start_location_name;
    }

    public void setUser_start_location_name(String user_start_location_name) {
        this.user_start_location_name = user_start_location_name;
    }

    public String getUser_end_location_name() {
        return user_end_location_name;
    }

    public void setUser_end_location_name(String user_end_location_name) {
        this.user_end_location_name = user_end_location_name;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }
}
