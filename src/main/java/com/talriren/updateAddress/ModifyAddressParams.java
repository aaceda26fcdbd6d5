package com.talriren.updateAddress;

/**
 * A saved home or work address: the add/update request, the element of their replies, the JSON kept
 * under PREF_USER_HOME / PREF_USER_WORK, and the bus event AddressFragment posts.
 */
public class ModifyAddressParams {

    private String id;
    private String user_id;
    /**
     * "home_address" or "work_address".
     */
    private String tag;
    private String address;
    private String place_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
