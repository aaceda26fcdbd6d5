package com.talriren.mobileVerification;

/**
 * The terms answer sent to /Registration/terms: the mobile and the user's action (sent as
 * user_action).
 */
public class TCParams {
    private String mobile;
    private String userAction;

    public String getMobile() {
        return mobile;
    }

    public String getUserAction() {
        return userAction;
    }
}
