/*
 * Reports wallet data to its view: the loaded CitrusUser, cashout details, payment options, the
 * auto-load flag, and errors through four separate CitrusError methods.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

public interface WalletCallback extends BaseCallback {
    void onUserLoaded(CitrusUser citrusUser);

    void onCashoutInfo(CashoutInfo cashoutInfo);

    void onError(CitrusError error);

    void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions);

    void onAutoLoadStatus(boolean enabled);

    void onFailure(CitrusError error);

    void onCompletionError(CitrusError error);

    void onCancelError(CitrusError error);
}
