package com.talriren.signin.withOTP;

import com.talriren.signin.SignInCredential;

/**
 * OTP login request for /Registration/confirm_otp_for_signin: the mobile and the OTP, with the
 * device fields of SignInCredential.
 */
public class OTPCredentialForSignin extends SignInCredential {

    private String mobile;
    private String otp;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
