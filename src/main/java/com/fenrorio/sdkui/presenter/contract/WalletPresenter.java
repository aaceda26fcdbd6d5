/*
 * Contract linking the wallet view to its model. Loading, option selection, and cash or load-money
 * payments go toward the model, while loaded options, validity, completion, pending transactions
 * and errors come back.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;

import java.util.List;

public interface WalletPresenter {
    void loadWallet();

    void onTransactionResponse(TransactionResponse response);

    void onPaymentOptionSelected(PaymentOption option);

    void onCitrusCashSelected(PaymentType.CitrusCash cash);

    void onLoadMoneySelected(PaymentType.LoadMoney money);

    void onWalletError(CitrusError e);

    void onPaymentOptionsLoaded(List<PaymentOption> options);

    /**
     * WalletPresenterImpl turns this flag into one of two transaction-type strings sent to the
     * view.
     */
    void onAddMoneyAndPay(boolean loadAndSave);

    void onLoadComplete();

    void onTransactionPending(TransactionResponse response);

    void onPaymentOptionValid(PaymentOption option);

    void onLoadError(CitrusError e);

    void onTransactionError(CitrusError e);
}
