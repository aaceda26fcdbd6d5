package com.talriren;

/**
 * Bus event: the wallet is signed in with this email and mobile, and its access token is stored;
 * the host screens send them to the server.
 */
public class SendCitrusTokenEvent {
    private String email;
    private String mobile;

    public SendCitrusTokenEvent(String email, String mobile) {
        this.email = email;
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
