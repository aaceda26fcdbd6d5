package com.talriren.driverObjects;

/**
 * One entry of DriverSearchResult.driver_details. No field is read by the present sources.
 */
public class SearchedDriver {
}
