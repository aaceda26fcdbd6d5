/*
 * A mutable body for the SOS send. Setters fill in the user, a readable place name and the
 * coordinates, and nothing here checks them.
 */
package com.talriren.sosMessage;

/**
 * Request of /Sos/send_sos_msg.
 */
public class SosMessageParams {

    private String user_id;
    /**
     * Free text, unlike current_lat_long, which has the fixed "lat,lng" form.
     */
    private String current_location_name;
    /**
     * "lat,lng".
     */
    private String current_lat_long;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCurrent_location_name() {
        return current_location_name;
    }

    public void setCurrent_location_name(String current_location_name) {
        this.current_location_name = current_location_name;
    }

    public String getCurrent_lat_long() {
        return current_lat_long;
    }

    public void setCurrent_lat_long(String current_lat_long) {
        this.current_lat_long = current_lat_long;
    }
}
