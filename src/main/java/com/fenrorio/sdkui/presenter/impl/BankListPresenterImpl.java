/*
 * Fetches the payment options behind a bank list and passes them to a MerchantOptionsCallback
 * view. onBankListRequested shows a progress message and picks the merchant-option or
 * load-money-option fetch by transaction type. The results come back through onBankListLoaded or
 * onBankListError, and both hide the progress.
 */
package com.fenrorio.sdkui.presenter.impl;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.R;
import com.fenrorio.sdkui.presenter.api.PaymentOptionsActions;
import com.fenrorio.sdkui.api.impl.PaymentOptionsPresenter;
import com.fenrorio.sdkui.callbacks.view.MerchantOptionsCallback;
import com.fenrorio.sdkui.presenter.contract.BankListPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;

public class BankListPresenterImpl implements BankListPresenter {
    private final MerchantOptionsCallback view;
    private final PaymentOptionsActions model;

    public BankListPresenterImpl(MerchantOptionsCallback listener, CitrusClient citrusClient) {
        this.view = listener;
        this.model = new PaymentOptionsPresenter(this, citrusClient);
    }


    @Override
    public void onBankListRequested(String type) {
        view.showMessage(R.string.progress_msg_getting_bank_list);
        // Only the exact string "trans_quick_pay" selects merchant options, and any other value
        // loads the load-money options. A null type throws NullPointerException here.
        if (type.equals("trans_quick_pay"))
            model.fetchMerchantOptions();
        else
            model.fetchLoadMoneyOptions();
    }

    public void onBankListLoaded(MerchantPaymentOption paymentOption) {
        view.hideProgress();
        AppLogger.getInstance().logDebug("IBankListPresenterImpl got payment Options", new Object[0]);
        view.onMerchantOptionSelected(paymentOption);
    }

    public void onBankListError(CitrusError error) {
        view.hideProgress();
        // Errors are only logged, so the view gets no message beyond progress being hidden.
        AppLogger.getInstance().logDebug("IBankListPresenterImpl Got error " + error.getMessage(), new Object[0]);
    }
}
