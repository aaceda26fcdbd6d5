package com.talriren.forgotPassword;

/**
 * The mobile number whose password is to be reset, and the device's IP address.
 */
public class ForgotPasswordParams {
    private String mobile;
    private String ipAddress;

    public ForgotPasswordParams(String mobile, String ipAddress) {
        this.mobile = mobile;
        this.ipAddress = ipAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
