package com.fenrorio.citrusbrowser.listener;

/**
 * What the user does in the OTP popup's view.
 */
public interface OtpListener {
    /** Back to the bank's OTP page from its password page. */
    void loadPrimaryUrl();

    /** To the bank's password page (the alternate to the OTP). */
    void loadAlternateUrl();

    /** Submits an OTP read from SMS. */
    void onOtpAutoFilled(String otp);

    /** Asks the bank for a new OTP. */
    void onOtpRequested();

    /** Submits an OTP the user typed. */
    void onBankOtpFilled(String otp);
}
