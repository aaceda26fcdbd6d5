/*
 * Plain holder of a driver's name, image, id, mobile, email and position, each kept as a String.
 * The snake_case field names match the JSON key style, so under field-based JSON mapping, renaming
 * a field changes its key.
 */
package com.talriren;

/**
 * The driver of a booked ride. Also kept as JSON under PREF_DRIVER_PROFILE for the feedback screen.
 */
public class BookedDriverDetail {

    private String name;
    private String image;
    private String driver_id;
    private String driver_mobile;
    /**
     * Only a setter exists for the email; no getter reads it back.
     */
    private String driver_email;
    /**
     * Latitude and longitude are kept as text, so any numeric parsing falls to the reader.
     */
    private String driver_lat;
    private String driver_long;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_mobile() {
        return driver_mobile;
    }

    public void setDriver_mobile(String driver_mobile) {
        this.driver_mobile = driver_mobile;
    }

    public void setDriver_email(String driver_email) {
        this.driver_email = driver_email;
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
}
