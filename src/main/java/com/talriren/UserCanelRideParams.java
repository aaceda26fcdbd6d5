package com.talriren;

/**
 * Request of /User_ride_cancel/ride_cancel: the user cancels the ride in progress with a reason.
 */
public class UserCanelRideParams {
    private String userId;
    private String reason;

    public UserCanelRideParams(String userId, String reason) {
        this.userId = userId;
        this.reason = reason;
    }

    public String getUserId() {
        return userId;
    }

    public String getReason() {
        return reason;
    }
}
