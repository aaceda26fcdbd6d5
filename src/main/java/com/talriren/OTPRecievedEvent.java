/*
 * Carries an otp string and a refer_from string as one mutable event object; both are set by the
 * constructor, can be replaced through setters, and may be null.
 */
package com.talriren;

public class OTPRecievedEvent {
    private String otp;
    private String refer_from;

    public OTPRecievedEvent(String otp, String refer_from) {
        this.otp = otp;
        this.refer_from = refer_from;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getRefer_from() {
        return refer_from;
    }

    public void setRefer_from(String refer_from) {
        this.refer_from = refer_from;
    }
}
