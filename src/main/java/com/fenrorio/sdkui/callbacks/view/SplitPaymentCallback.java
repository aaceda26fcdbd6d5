/*
 * Covers a split payment view: distribution and option loading, netbanking choice, sign-in status,
 * payment start and finish, stored and completed transactions, retry, unsupported options, and six
 * separate CitrusError methods.
 */
package com.fenrorio.sdkui.callbacks.view;

import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

public interface SplitPaymentCallback extends BaseCallback {
    void onDistributionLoaded(PaymentDistribution paymentDistribution);

    void onTransactionResponse(TransactionResponse transactionResponse);

    void onNetbankingSelected(NetbankingOption netbankingOption);

    void onPaymentError(CitrusError error);

    /**
     * Takes a boxed Boolean, which may be null, whereas onSignInStatus takes a primitive that
     * cannot be.
     */
    void onStatusChanged(Boolean signedIn);

    void onMessage(String message);

    void onPaymentOptionsLoaded(List<PaymentOption> paymentOptions);

    void onSignInStatus(boolean signedIn);

    void onTransactionStored(TransactionResponse transactionResponse);

    void onFailure(CitrusError error);

    void onIndexChanged(int messageId);

    void onCompletionError(CitrusError error);

    void onRetry();

    void onError(CitrusError error);

    void onFinish();

    void onCancelError(CitrusError error);

    void showOptionNotSupported();

    void onFinishError(CitrusError error);

    void onPaymentStarted();
}
