/*
 * Declares what a host activity offers its fragments: page navigation by int page numbers,
 * forwarding balance, cashout and payment option changes, card and option selection, result
 * delivery, progress dialog control, and the current amount string.
 */
package com.fenrorio.sdkui.ui.listeners;

import android.support.v4.app.Fragment;

import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.sdkui.ui.utils.ResultModel;

public interface ActivityListener {
    void onFragmentReplaced(Fragment fragment, int page);

    void onAmountChanged(Amount balance);

    void onCashoutInfo(CashoutInfo info);

    void onCardSelected(CardOption cardOption);

    void onPaymentOptionSelected(PaymentOption paymentOption);

    void onPaymentOptionUpdated(PaymentOption paymentOption, int position);

    /**
     * In CitrusUIActivity's onResultReady, the flags choose a balance refresh and whether the
     * result screen shows despite override_result_screen.
     */
    void onResultReady(ResultModel resultModel, boolean shouldFetchBalance, boolean canShowIfSuccess);

    void showStatus(boolean cancelable, String message);

    void showPaymentOption(PaymentOption paymentOption);

    void popToPage(String text);

    void onFragmentAdded(Fragment fragment, int page);

    void updateProgressMessage(String text);

    String getAmount();

    void dismissProgressDialog();

    void refreshFragment();
}
