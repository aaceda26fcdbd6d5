package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.classes.CashoutInfo;

/**
 * The cashout calls to the payment SDK and its token client: saving the bank account, the OTP,
 * the access token and the withdrawal.
 */
public interface CashoutActions {
    /**
     * Save cashout info
     * @param cashout cashout
     */
    void saveCashoutInfo(CashoutInfo cashout);

    /**
     * Send an OTP
     * @param mobile mobile number
     */
    void sendOtp(final String mobile);

    /**
     * Request the access token
     * @param accountName name
     * @param accountNumber number
     * @param accountType type
     * @param bankName name
     * @param ifscCode code
     */
    void requestAccessToken(final String accountName, final String accountNumber, final String accountType, final String bankName, final String ifscCode);

    /**
     * Cash out
     * @param cashoutInfo info
     */
    void cashout(final CashoutInfo cashoutInfo);
}
