/*
 * Holds one RSA account record as plain fields with getters and setters. Most getters return the
 * stored value, but the start and expiry date getters reformat on each read through Util, and
 * several getters widen their return type to Object.
 */
package com.talriren.rsaMyAccount;

import com.talriren.Util;

public class RSAMyAccountModel {

    /**
     * Numeric fields default to 0 and String fields to null until set, so an unset record reads
     * amount 0.0 and used and unused counts of 0.
     */
    private float amount;
    private String rsa_starts_from;
    private String cat_name;
    private String paymentMode;
    private String cp_name;
    private int rsa_used_count;
    private String make_name;
    private float package_cost;
    private String rsa_purchased_on;
    private String rsa_expires_on;
    private String ud_id;
    private String ud_car_no;
    private String model_name;
    private String rsa_year;
    /**
     * is_rsa_active and is_pending are ints, while is_rsa_expired is a String, so each flag must
     * be compared using its own type.
     */
    private int is_rsa_active;
    private String package_name;
    private String is_rsa_expired;
    private String rsa_discount;
    private String rsa_package_id;
    private int rsa_unused_count;
    private int is_pending;

    /**
     * Declared as Object, so the float is autoboxed to a Float; callers must cast or use toString
     * to work with it.
     */
    public Object getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getRsa_starts_from() {
        // The raw string is stored and formatted on every read, so setRsa_starts_from followed by
        // getRsa_starts_from returns the formatted form, not the value passed in.
        return Util.RSA_My_Account_Date_format(rsa_starts_from);
    }

    public void setRsa_starts_from(String rsa_starts_from) {
        this.rsa_starts_from = rsa_starts_from;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    /**
     * Returns the String typed as Object, so callers need a cast or toString to use it as text.
     */
    public Object getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * Same Object-typed return as getPaymentMode, wrapping a String.
     */
    public Object getCp_name() {
        return cp_name;
    }

    public void setCp_name(String cp_name) {
        this.cp_name = cp_name;
    }

    public int getRsa_used_count() {
        return rsa_used_count;
    }

    public void setRsa_used_count(int rsa_used_count) {
        this.rsa_used_count = rsa_used_count;
    }

    public String getMake_name() {
        return make_name;
    }

    public void setMake_name(String make_name) {
        this.make_name = make_name;
    }

    /**
     * Like getAmount, returns the float autoboxed as a Float behind an Object type.
     */
    public Object getPackage_cost() {
        return package_cost;
    }

    public void setPackage_cost(float package_cost) {
        this.package_cost = package_cost;
    }

    public String getRsa_purchased_on() {
        // Returned unformatted, unlike the start and expiry dates, which pass through Util on
        // read.
        return rsa_purchased_on;
    }

    public void setRsa_purchased_on(String rsa_purchased_on) {
        this.rsa_purchased_on = rsa_purchased_on;
    }

    public String getRsa_expires_on() {
        // Formatted on every read in the same way as the start date; the stored value stays raw.
        return Util.RSA_My_Account_Date_format(rsa_expires_on);
    }

    public void setRsa_expires_on(String rsa_expires_on) {
        this.rsa_expires_on = rsa_expires_on;
    }

    public String getUd_id() {
        return ud_id;
    }

    public void setUd_id(String ud_id) {
        this.ud_id = ud_id;
    }

    public String getUd_car_no() {
        return ud_car_no;
    }

    public void setUd_car_no(String ud_car_no) {
        this.ud_car_no = ud_car_no;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getRsa_year() {
        return rsa_year;
    }

    public void setRsa_year(String rsa_year) {
        this.rsa_year = rsa_year;
    }

    public int getIs_rsa_active() {
        return is_rsa_active;
    }

    public void setIs_rsa_active(int is_rsa_active) {
        this.is_rsa_active = is_rsa_active;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getIs_rsa_expired() {
        return is_rsa_expired;
    }

    public void setIs_rsa_expired(String is_rsa_expired){
        this.is_rsa_expired = is_rsa_expired;
    }


    public String getRsa_discount() {
        return rsa_discount;
    }

    public void setRsa_discount(String rsa_discount) {
        this.rsa_discount = rsa_discount;
    }

    public String getRsa_package_id() {
        return rsa_package_id;
    }

    public void setRsa_package_id(String rsa_package_id) {
        this.rsa_package_id = rsa_package_id;
    }

    public int getRsa_unused_count() {
        return rsa_unused_count;
    }

    public void setRsa_unused_count(int rsa_unused_count) {
        this.rsa_unused_count = rsa_unused_count;
    }

    public int getIs_pending() {
        return is_pending;
    }

    public void setIs_pending(int is_pending) {
        this.is_pending = is_pending;
    }
}
