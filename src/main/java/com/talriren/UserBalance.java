/*
 * Data holder for a user's pending bill: whether there is one, and the ride id, amount, start and
 * end place names and date of that ride. It has only plain getters and setters and checks no
 * field.
 */
package com.talriren;

public class UserBalance {
    public UserBalance() {
    }

    /**
     * Takes a Boolean but stores it in a primitive boolean, so passing null throws a
     * NullPointerException on unboxing.
     */
    public UserBalance(Boolean is_pending_bill, String pending_ride_id, double pending_bill_amount,
                       String pending_start_location_name, String pending_end_location_name, String pending_ride_date) {
        this.is_pending_bill = is_pending_bill;
        this.pending_ride_id = pending_ride_id;
        this.pending_bill_amount = pending_bill_amount;
        this.pending_start_location_name = pending_start_location_name;
        this.pending_end_location_name = pending_end_location_name;
        this.pending_ride_date = pending_ride_date;
    }

    /**
     * False after the no-arg constructor, while the String fields start as null and the amount as
     * 0.0.
     */
    private boolean is_pending_bill;
    private String pending_ride_id;
    /**
     * Held as a double, unlike the String amounts in UserCancelRideDetails, so it can be used in
     * arithmetic without parsing.
     */
    private double pending_bill_amount;
    private String pending_start_location_name;
    private String pending_end_location_name;
    /**
     * Kept as a String; no date format is enforced or parsed here.
     */
    private String pending_ride_date;

    /**
     * Its name matches the field rather than the usual isX form, and its setter is
     * setIs_pending_bill.
     */
    public boolean is_pending_bill() {
        return is_pending_bill;
    }

    public void setIs_pending_bill(boolean is_pending_bill) {
        this.is_pending_bill = is_pending_bill;
    }

    public String getPending_ride_id() {
        return pending_ride_id;
    }

    public void setPending_ride_id(String pending_ride_id) {
        this.pending_ride_id = pending_ride_id;
    }

    public double getPending_bill_amount() {
        return pending_bill_amount;
    }

    public void setPending_bill_amount(double pending_bill_amount) {
        this.pending_bill_amount = pending_bill_amount;
    }

    public String getPending_start_location_name() {
        return pending_start_location_name;
    }

    public void setPending_start_location_name(String pending_start_location_name) {
        this.pending_start_location_name = pending_start_location_name;
    }

    public String getPending_end_location_name() {
        return pending_end_location_name;
    }

    public void setPending_end_location_name(String pending_end_location_name) {
        this.pending_end_location_name = pending_end_location_name;
    }

    public String getPending_ride_date() {
        return pending_ride_date;
    }

    public void setPending_ride_date(String pending_ride_date) {
        this.pending_ride_date = pending_ride_date;
    }
}
