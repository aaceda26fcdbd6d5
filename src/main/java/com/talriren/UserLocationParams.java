/*
 * Carries one position report of the rider during an active ride: the user id, the position as a
 * single "lat,lng" text, the wallet token, and the app's version code and name. Values are set
 * only through the constructor and read back through getters, as there are no setters.
 */
package com.talriren;

/**
 * Request of /User/user_location, sent while a ride is active.
 */
public class UserLocationParams {
    private String user_id;
    /**
     * "lat,lng".
     */
    private String latlong;
    /**
     * The wallet access token, sent as oauth_token.
     */
    private String access_token;
    private int appVersion;
    private String appVersionName;

    /**
     * Three of the first arguments are plain strings, so swapping user_id, latlong or access_token
     * still compiles; keep this order.
     */
    public UserLocationParams(String user_id, String latlong, String access_token, int appVersion, String appVersionName) {
        this.user_id = user_id;
        this.latlong = latlong;
        this.access_token = access_token;
        this.appVersion = appVersion;
        this.appVersionName = appVersionName;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getLatlong() {
        return latlong;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public String getAppVersionName() {
        return appVersionName;
    }
}
