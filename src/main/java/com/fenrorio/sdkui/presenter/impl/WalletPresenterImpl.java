/*
 * Presenter between a quick-pay wallet view and the wallet model. It starts wallet loading, option
 * validation and cash or load-money payments on the model, and relays the results to the view.
 * Only loadWallet and onPaymentOptionSelected show a progress message, and only onWalletError,
 * onLoadComplete and onPaymentOptionValid hide it.
 */
package com.fenrorio.sdkui.presenter.impl;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.WalletActions;
import com.fenrorio.sdkui.callbacks.view.QuickPayCallback;
import com.fenrorio.sdkui.presenter.contract.WalletPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.List;

public class WalletPresenterImpl implements WalletPresenter {
    private QuickPayCallback view;
    private WalletActions model;

    public WalletPresenterImpl(QuickPayCallback listener, CitrusClient citrusClient) {
        this.view = listener;
        this.model = new com.fenrorio.sdkui.api.impl.WalletPresenter(this, citrusClient);
    }

    @Override
    public void loadWallet() {
        view.showMessage(R.string.load_wallet_details);
        model.fetchWallet();
    }

    @Override
    public void onTransactionResponse(TransactionResponse response) {
        view.onTransactionResponse(response);
    }

    @Override
    public void onPaymentOptionSelected(PaymentOption option) {
        view.showMessage(R.string.progress_msg_validating_payment_option);
        // Selecting an option only starts validateLoadMoney, and nothing is paid here.
        model.validateLoadMoney(option);
    }

    @Override
    public void onCitrusCashSelected(PaymentType.CitrusCash paymentType) {
        model.payWithCash(paymentType);
    }

    @Override
    public void onLoadMoneySelected(PaymentType.LoadMoney paymentType) {
        model.loadMoney(paymentType);
    }

    @Override
    public void onWalletError(CitrusError e) {
        // A wallet load failure is logged and progress hidden; the view is not shown the error.
        AppLogger.getInstance().logDebug("IAddMoneyOptionsModelImpl getWallet failure " + e.getMessage(), new Object[0]);
        view.hideProgress();
    }

    @Override
    public void onPaymentOptionsLoaded(List<PaymentOption> list) {
        view.onPaymentOptionsLoaded(list);
    }

    @Override
    public void onAddMoneyAndPay(boolean loadAndSave) {
        // Only chooses which transaction-type string the view receives through onMessage, with no
        // model call.
        if (loadAndSave)
            view.onMessage("trans_add_money_n_pay");
        else
            view.onMessage("trans_add_money");

    }

    @Override
    public void onLoadComplete() {
        view.hideProgress();
        // A finished load hides progress and then calls the view's onRetry.
        view.onRetry();
    }

    @Override
    public void onTransactionPending(TransactionResponse response) {
        view.onTransactionStored(response);
    }

    @Override
    public void onPaymentOptionValid(PaymentOption paymentOption) {
        view.hideProgress();
        view.onPaymentOptionSelected(paymentOption);
    }

    /**
     * Load errors go to view.onError while transaction errors go to view.onFailure, and neither
     * hides progress.
     */
    @Override
    public void onLoadError(CitrusError error) {
        view.onError(error);
    }

    @Override
    public void onTransactionError(CitrusError error) {
        view.onFailure(error);
    }
}
