/*
 * Parcelable holder for six string values (access key, signup id and secret, signin id and secret,
 * and vanity), so they can travel between Android components inside a Parcel.
 */
package com.talriren.citrus;

import android.os.Parcel;
import android.os.Parcelable;

public class Citrus implements Parcelable {

    private String access_key;
    private String signup_id;
    private String signup_secret;
    private String signin_id;
    private String signin_secret;
    private String vanity;

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getSignup_id() {
        return signup_id;
    }

    public void setSignup_id(String signup_id) {
        this.signup_id = signup_id;
    }

    public String getSignup_secret() {
        return signup_secret;
    }

    public void setSignup_secret(String signup_secret) {
        this.signup_secret = signup_secret;
    }

    public String getSignin_id() {
        return signin_id;
    }

    public void setSignin_id(String signin_id) {
        this.signin_id = signin_id;
    }

    public String getSignin_secret() {
        return signin_secret;
    }

    public void setSignin_secret(String signin_secret) {
        this.signin_secret = signin_secret;
    }

    public String getVanity() {
        return vanity;
    }

    public void setVanity(String vanity) {
        this.vanity = vanity;
    }

    /**
     * No-argument constructor for building an instance and then filling it through the setters.
     */
    public Citrus() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly, because
        // Parcel values are positional; reordering either side shifts every value into the wrong
        // field.
        dest.writeString(this.access_key);
        dest.writeString(this.signup_id);
        dest.writeString(this.signup_secret);
        dest.writeString(this.signin_id);
        dest.writeString(this.signin_secret);
        dest.writeString(this.vanity);
    }

    protected Citrus(Parcel in) {
        this.access_key = in.readString();
        this.signup_id = in.readString();
        this.signup_secret = in.readString();
        this.signin_id = in.readString();
        this.signin_secret = in.readString();
        this.vanity = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<Citrus> CREATOR = new Parcelable.Creator<Citrus>() {
        @Override
        public Citrus createFromParcel(Parcel source) {
            return new Citrus(source);
        }

        @Override
        public Citrus[] newArray(int size) {
            return new Citrus[size];
        }
    };
}
