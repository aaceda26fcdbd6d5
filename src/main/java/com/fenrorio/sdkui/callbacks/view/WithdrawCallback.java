package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.classes.CitrusUMResponse;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.PaymentResponse;

/**
 * Withdraw screen callbacks. Loading and saving cashout info fail through different methods, so a
 * save failure can be told apart from a load failure.
 */
public interface WithdrawCallback extends BaseCallback {
    void showFieldError(int fieldId, int messageId);

    void onCashoutInfo(CashoutInfo cashoutInfo);

    void onUserManagementResponse(CitrusUMResponse response);

    void onWithdrawError(CitrusError error);

    void onWithdrawResponse(PaymentResponse paymentResponse);

    void onCashoutInfoError(CitrusError error);

    void onSaveCashoutInfoError(CitrusError error);

    void onUserManagementError(CitrusError error);

    void onCashoutInfoSaved();

    void onWithdrawStarted();
}
