package com.fenrorio.sdkui.presenter.api;

import com.citrus.sdk.classes.CashoutInfo;

/**
 * View-side cashout callbacks. showError receives a plain message string rather than a
 * CitrusError.
 */
public interface CashoutActions {
    /**
     * Show cashout
     * @param cashout cashout
     */
    void showCashout(CashoutInfo cashout);

    /**
     * Listens to error
     * @param error error message
     */
    void showError(final String error);

    /**
     * Save cashout details
     * @param accountName name
     * @param accountNumber number
     * @param accountType type
     * @param bankName name
     * @param ifscCode code
     */
    void saveCashoutDetails(final String accountName, final String accountNumber, final String accountType, final String bankName, final String ifscCode);

    /**
     * Show cashout info
     * @param cashoutInfo info
     */
    void showCashoutResult(final CashoutInfo cashoutInfo);
}
