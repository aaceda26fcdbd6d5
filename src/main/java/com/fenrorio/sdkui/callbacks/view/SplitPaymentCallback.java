package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

/**
 * Split payment screen callbacks covering sign-in, balance, saved options, distribution and
 * payment. Each stage reports its failure through its own error method.
 */
public interface SplitPaymentCallback extends BaseCallback {
    void onPaymentDistribution(PaymentDistribution paymentDistribution);

    void onPaymentResponse(TransactionResponse transactionResponse);

    void onNetbankingSelected(NetbankingOption netbankingOption);

    void onPaymentError(CitrusError error);

    void onSignInStatus(Boolean signedIn);

    void onBalance(String balance);

    void onPaymentOptions(List<PaymentOption> paymentOptions);

    void setPayEnabled(boolean enabled);

    void onLoadMoneyResponse(TransactionResponse transactionResponse);

    void onLoadMoneyError(CitrusError error);

    void showError(int messageId);

    void onSignInError(CitrusError error);

    void onBalanceUpdated();

    void onBalanceError(CitrusError error);

    void onInsufficientBalance();

    void onPaymentOptionsError(CitrusError error);

    void onNoPaymentOptions();

    void onDistributionError(CitrusError error);

    void onPaymentStarted();
}
