package com.talriren.driverObjects;

/**
 * One entry of DriverSearchResult.driver_details: a free driver near the pickup, nearest first.
 */
public class SearchedDriver {
    private String driver_id;
    private String driver_lat;
    private String driver_long;

    public String getDriver_id() {
        return driver_id;
    }

    public String getDriver_lat() {
        return driver_lat;
    }

    public String getDriver_long() {
        return driver_long;
    }
}
