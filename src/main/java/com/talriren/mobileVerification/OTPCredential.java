package com.talriren.mobileVerification;

/**
 * A mobile number and the OTP typed for it, checked by /Registration/confirm_otp_regis. Serves
 * the sign-up verification and the forgot-password OTP screen (otp.OTPFragment) alike.
 */
public class OTPCredential {
    private String mobile;
    private String otp;

    public OTPCredential(String mobile, String otp) {
        this.mobile = mobile;
        this.otp = otp;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOtp() {
        return otp;
    }
}
