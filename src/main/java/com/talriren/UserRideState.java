/*
 * Holds one ride's details as plain strings: ride and request ids, the driver's identity and
 * position, the start and end places and coordinates, timestamps, and a breakdown of charges,
 * taxes and amounts paid. The SerializedName annotations show Gson fills it by writing straight to
 * fields, so a field's content comes from its JSON key, not from its getter name. Nothing is
 * computed or validated here. Every getter returns the stored string unchanged, and a field
 * missing from the JSON stays null.
 */
package com.talriren;

import com.google.gson.annotations.SerializedName;

public class UserRideState {
    /**
     * ride_id and ride_request_id are private while the other fields are package-private. Gson's
     * reflection fills both kinds alike, but code in this package can also write the
     * package-private ones directly, bypassing the setters.
     */
    private String ride_id;
    String driver_id;
    String driver_firstname;
    String driver_lastname;
    String driver_mobile;
    String reached_time;
    /**
     * Coordinates are stored as text, so callers must parse them before using them as numbers, and
     * must handle null or non-numeric values.
     */
    String driver_lat;
    String driver_long;
    /**
     * payment_type and paid_amount are raw strings; this class neither checks nor converts them.
     */
    String payment_type;
    String paid_amount;
    String driver_image;

    public String getStart_location_name() {
        return start_location_name;
    }

    public void setStart_location_name(String start_location_name) {
        this.start_location_name = start_location_name;
    }

    String start_location_name;
    String end_location_name;

    /**
     * Filled from the JSON key "wait_charges", so getTime_charge returns that key's value.
     */
    @SerializedName("wait_charges")
    String time_charge;

    /**
     * Filled from "wait_distance", so getRide_distance returns that key's value.
     */
    @SerializedName("wait_distance")
    String ride_distance;

    /**
     * Filled from "km_hours", so getRide_time returns that key's value. Renaming any of these
     * three fields keeps the mapping, but changing an annotation string changes which key is read.
     */
    @SerializedName("km_hours")
    String ride_time;

    /**
     * Filled from "start_lat_lng" as one string. The class never splits it into latitude and
     * longitude, so that is up to the caller.
     */
    @SerializedName("start_lat_lng")
    String startLatLng;

    /**
     * Filled from "end_lat_lng" as one string, the same way as startLatLng.
     */
    @SerializedName("end_lat_lng")
    String endLatLng;

    public String getStartLatLng() {
        return startLatLng;
    }

    public void setStartLatLng(String startLatLng) {
        this.startLatLng = startLatLng;
    }

    public String getEndLatLng() {
        return endLatLng;
    }

    public void setEndLatLng(String endLatLng) {
        this.endLatLng = endLatLng;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public void setDriver_image(String driver_image) {
        this.driver_image = driver_image;
    }



    public String getEnd_location_name() {
        return end_location_name;
    }

    public void setEnd_location_name(String end_location_name) {
        this.end_location_name = end_location_name;
    }

    public String getRide_time() {
        return ride_time;
    }

    public void setRide_time(String ride_time) {
        this.ride_time = ride_time;
    }

    public String getRide_distance() {
        return ride_distance;
    }

    public void setRide_distance(String ride_distance) {
        this.ride_distance = ride_distance;
    }

    public String getTime_charge() {
        return time_charge;
    }

    public void setTime_charge(String time_charge) {
        this.time_charge = time_charge;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Declared after its accessors, which Java allows. It is looked up under its own name,
     * "total_amount", because it has no annotation.
     */
    String total_amount;
    public String getDriver_id() {
        return driver_id;
    }
    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }
    public String getDriver_firstname() {
        return driver_firstname;
    }
    public void setDriver_firstname(String driver_firstname) {
        this.driver_firstname = driver_firstname;
    }
    public String getDriver_lastname() {
        return driver_lastname;
    }
    public void setDriver_lastname(String driver_lastname) {
        this.driver_lastname = driver_lastname;
    }
    public String getDriver_mobile() {
        return driver_mobile;
    }
    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }
    public String getDriver_lat() {
        return driver_lat;
    }
    public void setDriver_lat(String driver_lat) {
        this.driver_lat = driver_lat;
    }

    public String getDriver_long() {
        return driver_long;
    }

    public void setDriver_long(String driver_long) {
        this.driver_long = driver_long;
    }

    public String getRide_amount() {
        return ride_amount;
    }

    public void setRide_amount(String ride_amount) {
        this.ride_amount = ride_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }
    public String getService_tax() {
        return service_tax;
    }

    public void setService_tax(String service_tax) {
        this.service_tax = service_tax;
    }

    public String getSub_amount() {
        return sub_amount;
    }

    public void setSub_amount(String sub_amount) {
        this.sub_amount = sub_amount;
    }

    public String getService_tax_amount() {
        return service_tax_amount;
    }

    public void setService_tax_amount(String service_tax_amount) {
        this.service_tax_amount = service_tax_amount;
    }

    /**
     * All monetary fields are strings, and this class does no arithmetic linking ride_amount,
     * discount_amount, sub_amount, the taxes and total_amount. Any sum, rounding or formatting
     * must happen in the caller.
     */
    String ride_amount;
    String discount_amount;
    String service_tax;
    String sub_amount;
    String service_tax_amount;


    public String getReached_time() {
        return reached_time;
    }

    public void setReached_time(String reached_time) {
        this.reached_time = reached_time;
    }
    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public String getRide_start_date_time() {
        return ride_start_date_time;
    }

    public void setRide_start_date_time(String ride_start_date_time) {
        this.ride_start_date_time = ride_start_date_time;
    }

    /**
     * Start and end times are kept exactly as received; no date parsing or time-zone handling
     * happens here.
     */
    String ride_start_date_time;
    String ride_end_date_time;

    public String getRide_end_date_time() {
        return ride_end_date_time;
    }

    public void setRide_end_date_time(String ride_end_date_time) {
        this.ride_end_date_time = ride_end_date_time;
    }

    public String getRide_request_id() {
        return ride_request_id;
    }

    public void setRide_request_id(String ride_request_id) {
        this.ride_request_id = ride_request_id;
    }

    /**
     * Private like ride_id, so its setter is the only way to change it outside Gson.
     */
    private String ride_request_id;

    public String getKrishi_kalyan_cess_amount() {
        return krishi_kalyan_cess_amount;
    }

    public void setKrishi_kalyan_cess_amount(String krishi_kalyan_cess_amount) {
        this.krishi_kalyan_cess_amount = krishi_kalyan_cess_amount;
    }

    public String getSwachh_bharat_cess_amount() {
        return swachh_bharat_cess_amount;
    }

    public void setSwachh_bharat_cess_amount(String swachh_bharat_cess_amount) {
        this.swachh_bharat_cess_amount = swachh_bharat_cess_amount;
    }

    public String getGst_amount() {
        return gst_amount;
    }

    public void setGst_amount(String gst_amount) {
        this.gst_amount = gst_amount;
    }

    /**
     * These two amount fields pair with the rate-style fields of the same prefix declared further
     * down, and like every other value they are independent strings.
     */
    String krishi_kalyan_cess_amount;
    String swachh_bharat_cess_amount;

    String gst_amount;

    public String getGst_tax() {
        return gst_tax;
    }

    public void setGst_tax(String gst_tax) {
        this.gst_tax = gst_tax;
    }

    public String getSgst_tax() {
        return sgst_tax;
    }

    public void setSgst_tax(String sgst_tax) {
        this.sgst_tax = sgst_tax;
    }

    public String getSgst_amount() {
        return sgst_amount;
    }

    public void setSgst_amount(String sgst_amount) {
        this.sgst_amount = sgst_amount;
    }

    public String getIgst_tax() {
        return igst_tax;
    }

    public void setIgst_tax(String igst_tax) {
        this.igst_tax = igst_tax;
    }

    public String getIgst_amount() {
        return igst_amount;
    }

    public void setIgst_amount(String igst_amount) {
        this.igst_amount = igst_amount;
    }

    /**
     * Each *_tax field sits beside a matching *_amount field, for example gst_tax and gst_amount.
     * Both are filled separately from JSON, and neither is derived from the other here.
     */
    String gst_tax;
    String sgst_tax;
    String sgst_amount;
    String igst_tax;
    String igst_amount;

    public String getKrishi_kalyan_cess() {
        return krishi_kalyan_cess;
    }

    public void setKrishi_kalyan_cess(String krishi_kalyan_cess) {
        this.krishi_kalyan_cess = krishi_kalyan_cess;
    }

    public String getSwachh_bharat_cess() {
        return swachh_bharat_cess;
    }

    public void setSwachh_bharat_cess(String swachh_bharat_cess) {
        this.swachh_bharat_cess = swachh_bharat_cess;
    }

    /**
     * They pair with krishi_kalyan_cess_amount and swachh_bharat_cess_amount above, following the
     * same unchecked string convention.
     */
    String krishi_kalyan_cess;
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
     * cgst_amount and cgst_tax complete the tax pairs and are mapped under their own names.
     */
    String cgst_amount;
    String cgst_tax;

    /**
     * Has a getter but no setter, so outside Gson it can only be set by code in this package
     * writing the field directly.
     */
    String settle_payment_mode;

    public String getSettle_payment_mode() {
        return settle_payment_mode;
    }
}
