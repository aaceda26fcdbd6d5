/*
 * Holds the user id that a logout request is sent for.
 */
package com.talriren.logout;

public class LogoutParams {
    private String userId;

    public LogoutParams(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String driverId) {
        userId = driverId;
    }
}
