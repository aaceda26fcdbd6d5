/*
 * Holds one fare-chart record as eighteen string values, nine for a day period and nine for a
 * night period, each with a getter and setter and no validation, parsing or defaults.
 * FareChartFragment takes the day values only from the first entry of the response list and the
 * night values only from the second, pasting each string verbatim into its display text, so
 * whatever format the values arrive in is what the user sees.
 */
package com.talriren.fareChart;

public class FareChart {
    /**
     * All fields start as null and stay null until their setter runs; a null that reaches the
     * fragment's string concatenation shows as the text "null". The fragment reads only the
     * from/to, min ride, trip charge, extra charge and extra time values of each period; the
     * cancel-time and before/after-driver-reached values are carried but not shown there.
     */
    private String day_from_time, day_to_time, day_min_ride_time, day_trip_charges, day_ride_extra_charges,
            day_ride_extra_time, day_ride_cancel_time, day_before_driver_reached, day_after_driver_reached,
            night_from_time, night_to_time, night_min_ride_time, night_trip_charges, night_ride_extra_charges,
            night_ride_extra_time, night_ride_cancel_time, night_before_driver_reached,
            night_after_driver_reached;

    /**
     * Paired with getDay_to_time to form the day range line, e.g. "06:00" and "22:00" become
     * "06:00 to 22:00".
     */
    public String getDay_from_time() {
        return day_from_time;
    }

    public void setDay_from_time(String day_from_time) {
        this.day_from_time = day_from_time;
    }

    public String getDay_to_time() {
        return day_to_time;
    }

    public void setDay_to_time(String day_to_time) {
        this.day_to_time = day_to_time;
    }

    /**
     * Read twice by the fragment, as the length of the base-charge window and as the point after
     * which extra charges start, so both day sentences change together.
     */
    public String getDay_min_ride_time() {
        return day_min_ride_time;
    }

    public void setDay_min_ride_time(String day_min_ride_time) {
        this.day_min_ride_time = day_min_ride_time;
    }

    /**
     * Shown after "Rs." as the base charge; for example "150" with a min ride time of "60" yields
     * "Rs.150 (base charge) for the first 60 minutes starting from the driver arrival time."
     */
    public String getDay_trip_charges() {
        return day_trip_charges;
    }

    public void setDay_trip_charges(String day_trip_charges) {
        this.day_trip_charges = day_trip_charges;
    }

    /**
     * Combined with getDay_ride_extra_time as a rate: "50" and "30" with min ride time "60" read
     * as Rs.50 for every 30 minutes after the first 60.
     */
    public String getDay_ride_extra_charges() {
        return day_ride_extra_charges;
    }

    public void setDay_ride_extra_charges(String day_ride_extra_charges) {
        this.day_ride_extra_charges = day_ride_extra_charges;
    }

    public String getDay_ride_extra_time() {
        return day_ride_extra_time;
    }

    public void setDay_ride_extra_time(String day_ride_extra_time) {
        this.day_ride_extra_time = day_ride_extra_time;
    }

    public String getDay_ride_cancel_time() {
        return day_ride_cancel_time;
    }

    public void setDay_ride_cancel_time(String day_ride_cancel_time) {
        this.day_ride_cancel_time = day_ride_cancel_time;
    }

    public String getDay_before_driver_reached() {
        return day_before_driver_reached;
    }

    public void setDay_before_driver_reached(String day_before_driver_reached) {
        this.day_before_driver_reached = day_before_driver_reached;
    }

    public String getDay_after_driver_reached() {
        return day_after_driver_reached;
    }

    public void setDay_after_driver_reached(String day_after_driver_reached) {
        this.day_after_driver_reached = day_after_driver_reached;
    }

    /**
     * The night getters mirror the day ones but are read from the second list entry, so a record
     * meant for night values must sit at index 1.
     */
    public String getNight_from_time() {
        return night_from_time;
    }

    public void setNight_from_time(String night_from_time) {
        this.night_from_time = night_from_time;
    }

    public String getNight_to_time() {
        return night_to_time;
    }

    public void setNight_to_time(String night_to_time) {
        this.night_to_time = night_to_time;
    }

    public String getNight_min_ride_time() {
        return night_min_ride_time;
    }

    public void setNight_min_ride_time(String night_min_ride_time) {
        this.night_min_ride_time = night_min_ride_time;
    }

    public String getNight_trip_charges() {
        return night_trip_charges;
    }

    public void setNight_trip_charges(String night_trip_charges) {
        this.night_trip_charges = night_trip_charges;
    }

    public String getNight_ride_extra_charges() {
        return night_ride_extra_charges;
    }

    public void setNight_ride_extra_charges(String night_ride_extra_charges) {
        this.night_ride_extra_charges = night_ride_extra_charges;
    }

    public String getNight_ride_extra_time() {
        return night_ride_extra_time;
    }

    public void setNight_ride_extra_time(String night_ride_extra_time) {
        this.night_ride_extra_time = night_ride_extra_time;
    }

    public String getNight_ride_cancel_time() {
        return night_ride_cancel_time;
    }

    public void setNight_ride_cancel_time(String night_ride_cancel_time) {
        this.night_ride_cancel_time = night_ride_cancel_time;
    }

    public String getNight_before_driver_reached() {
        return night_before_driver_reached;
    }

    public void setNight_before_driver_reached(String night_before_driver_reached) {
        this.night_before_driver_reached = night_before_driver_reached;
    }

    public String getNight_after_driver_reached() {
        return night_after_driver_reached;
    }

    public void setNight_after_driver_reached(String night_after_driver_reached) {
        this.night_after_driver_reached = night_after_driver_reached;
    }
}
