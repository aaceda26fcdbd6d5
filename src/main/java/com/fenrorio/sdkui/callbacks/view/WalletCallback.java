package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

/**
 * Wallet screen callbacks for profile, cashout info, saved options and sign-in state. Each load
 * reports its failure separately.
 */
public interface WalletCallback extends BaseCallback {
    void onProfile(CitrusUser citrusUser);

    void onCashoutInfo(CashoutInfo cashoutInfo);

    void onProfileError(CitrusError error);

    void onPaymentOptions(List<PaymentOption> paymentOptions);

    void onSignInStatus(boolean signedIn);

    void onBalanceError(CitrusError error);

    void onPaymentOptionsError(CitrusError error);

    void onCashoutInfoError(CitrusError error);
}
