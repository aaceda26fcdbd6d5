package com.fenrorio.citrusbrowser.listener;

/**
 * What happens on the bank's page, told to the OTP popup through NavigationHandler.
 */
public interface OtpEventListener {
    /** The page finished loading: the popup shows after its countdown. */
    void startTimer();

    void cancelTimer();

    /** The display style of a page element the popup asked about. */
    void onVisibilityChanged(String visibility);

    void showOtpError(String errorString);

    void stopOtpDetection();

    void onAuthenticationComplete();

    void markCardUnregistered();

    void onPaymentFailed();
}
