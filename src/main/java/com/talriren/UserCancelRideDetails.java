/*
 * Data holder for a cancelled ride: timing strings, the charge and tax amounts and rates, the
 * payment type, a reason and an int cancel flag. Every field is package-private with a plain
 * getter and setter, and every value except ride_cancel_flag is a String, so any arithmetic on
 * amounts must parse them first. Nothing here computes or checks a total: total_cancel_amount is
 * stored just as it is set, and changing ride_cancel_amount or a tax amount leaves it unchanged.
 * Fields are declared after their accessors, which affects neither the getters nor access by field
 * name.
 */
package com.talriren;

public class UserCancelRideDetails {

    public String getDriver_ride_accept_time() {
        return driver_ride_accept_time;
    }

    public void setDriver_ride_accept_time(String driver_ride_accept_time) {
        this.driver_ride_accept_time = driver_ride_accept_time;
    }

    /**
     * Times are kept as Strings in whatever form they arrive in; this class never parses or
     * compares them.
     */
    String driver_ride_accept_time;

    public String getUser_cancellation_time() {
        return user_cancellation_time;
    }

    public void setUser_cancellation_time(String user_cancellation_time) {
        this.user_cancellation_time = user_cancellation_time;
    }

    String user_cancellation_time;

    public String getNo_charges_apply_till() {
        return no_charges_apply_till;
    }

    public void setNo_charges_apply_till(String no_charges_apply_till) {
        this.no_charges_apply_till = no_charges_apply_till;
    }

    /**
     * No comparison with cancel_ride_time or user_cancellation_time happens here; any check of
     * whether charges apply is left to callers.
     */
    String no_charges_apply_till;

    public String getCancel_service_tax() {
        return cancel_service_tax;
    }

    public void setCancel_service_tax(String cancel_service_tax) {
        this.cancel_service_tax = cancel_service_tax;
    }

    /**
     * The tax values come in pairs matched by name, a rate-style field and an _amount field, e.g.
     * gst_tax with gst_amount and cgst_tax with cgst_amount; none of the amounts is derived from
     * its partner here.
     */
    String cancel_service_tax;

    public String getRide_cancel_amount() {
        return ride_cancel_amount;
    }

    public void setRide_cancel_amount(String ride_cancel_amount) {
        this.ride_cancel_amount = ride_cancel_amount;
    }

    /**
     * Separate from the tax amounts and from total_cancel_amount; no field in this class is
     * derived from another.
     */
    String ride_cancel_amount;

    public String getTotal_cancel_amount() {
        return total_cancel_amount;
    }

    public void setTotal_cancel_amount(String total_cancel_amount) {
        this.total_cancel_amount = total_cancel_amount;
    }

    String total_cancel_amount;

    public int getRide_cancel_flag() {
        return ride_cancel_flag;
    }

    public void setRide_cancel_flag(int ride_cancel_flag) {
        this.ride_cancel_flag = ride_cancel_flag;
    }

    /**
     * The only int field, so it defaults to 0 when never set while the String fields default to
     * null; its values get no meaning in this class.
     */
    int ride_cancel_flag;

    public String getCancel_ride_time() {
        return cancel_ride_time;
    }

    public void setCancel_ride_time(String cancel_ride_time) {
        this.cancel_ride_time = cancel_ride_time;
    }

    String cancel_ride_time;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    String reason;

    public String getService_tax_amount() {
        return service_tax_amount;
    }

    public void setService_tax_amount(String service_tax_amount) {
        this.service_tax_amount = service_tax_amount;
    }

    /**
     * This amount and cancel_service_tax are independent Strings; setting one does not touch the
     * other.
     */
    String service_tax_amount;

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    String payment_type;

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    String ride_id;

    public String getSwachh_bharat_cess_amount() {
        return swachh_bharat_cess_amount;
    }

    public void setSwachh_bharat_cess_amount(String swachh_bharat_cess_amount) {
        this.swachh_bharat_cess_amount = swachh_bharat_cess_amount;
    }


    /**
     * Paired by name with swachh_bharat_cess below; both are plain Strings.
     */
    String swachh_bharat_cess_amount;

    public String getKrishi_kalyan_cess_amount() {
        return krishi_kalyan_cess_amount;
    }

    public void setKrishi_kalyan_cess_amount(String krishi_kalyan_cess_amount) {
        this.krishi_kalyan_cess_amount = krishi_kalyan_cess_amount;
    }


    /**
     * Paired by name with krishi_kalyan_cess below, and like every amount here it can be null when
     * unset.
     */
    String krishi_kalyan_cess_amount;

    public String getGst_amount() {
        return gst_amount;
    }

    public void setGst_amount(String gst_amount) {
        this.gst_amount = gst_amount;
    }

    public String getGst_tax() {
        return gst_tax;
    }

    public void setGst_tax(String gst_tax) {
        this.gst_tax = gst_tax;
    }

    /**
     * Declared after their accessors and kept together: gst_amount with its rate, gst_tax.
     */
    String gst_amount;
    String gst_tax;

    public String getKrishi_kalyan_cess() {
        return krishi_kalyan_cess;
    }

    public void setKrishi_kalyan_cess(String krishi_kalyan_cess) {
        this.krishi_kalyan_cess = krishi_kalyan_cess;
    }

    String krishi_kalyan_cess;

    public String getSwachh_bharat_cess() {
        return swachh_bharat_cess;
    }

    public void setSwachh_bharat_cess(String swachh_bharat_cess) {
        this.swachh_bharat_cess = swachh_bharat_cess;
    }

    String swachh_bharat_cess;

    public String getCgst_amount() {
        return cgst_amount;
    }

    public void setCgst_amount(String cgst_amount) {
        this.cgst_amount = cgst_amount;
    }

    public String getCgst_tax() {
        return cgst_tax;
    }

    public void setCgst_tax(String cgst_tax) {
        this.cgst_tax = cgst_tax;
    }

    /**
     * The central share, matched by name with the sgst pair below; the class does not require both
     * pairs to be set together.
     */
    String cgst_amount;
    String cgst_tax;

    public String getSgst_tax() {
        return sgst_tax;
    }

    public void setSgst_tax(String sgst_tax) {
        this.sgst_tax = sgst_tax;
    }

    String sgst_tax;

    public String getSgst_amount() {
        return sgst_amount;
    }

    public void setSgst_amount(String sgst_amount) {
        this.sgst_amount = sgst_amount;
    }

    /**
     * Unset amounts stay null, so code that sums the cgst and sgst amounts must handle null as
     * well as non-numeric text.
     */
    String sgst_amount;

    public String getIgst_tax() {
        return igst_tax;
    }

    public void setIgst_tax(String igst_tax) {
        this.igst_tax = igst_tax;
    }

    String igst_tax;

    public String getIgst_amount() {
        return igst_amount;
    }

    public void setIgst_amount(String igst_amount) {
        this.igst_amount = igst_amount;
    }

    /**
     * The igst pair is stored next to the cgst and sgst pairs; which pairs are filled is decided
     * wherever the object is built.
     */
    String igst_amount;
}
