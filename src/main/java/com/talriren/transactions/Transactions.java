/*
 * Mutable holder for one transaction row as the list adapter shows it: start and end location
 * names, trip date and ride charge, all kept as strings.
 */
package com.talriren.transactions;

public class Transactions {

    String startLocationName;
    String endLocationName;
    String tripDate;
    /**
     * Kept as text, and the adapter shows 0 when it is null.
     */
    String rideCharges;

    /**
     * Sets all four fields at once without checking or converting any value.
     */
    public Transactions(String startLocationName, String endLocationName, String tripDate, String rideCharges) {
        this.startLocationName = startLocationName;
        this.endLocationName = endLocationName;
        this.tripDate = tripDate;
        this.rideCharges = rideCharges;
    }

    public String getStartLocationName() {
        return startLocationName;
    }

    public void setStartLocationName(String startLocationName) {
        this.startLocationName = startLocationName;
    }

    public String getEndLocationName() {
        return endLocationName;
    }

    public void setEndLocationName(String endLocationName) {
        this.endLocationName = endLocationName;
    }

    public String getTripDate() {
        return tripDate;
    }

    public void setTripDate(String tripDate) {
        this.tripDate = tripDate;
    }

    public String getRideCharges() {
        return rideCharges;
    }

    public void setRideCharges(String rideCharges) {
        this.rideCharges = rideCharges;
    }
}
