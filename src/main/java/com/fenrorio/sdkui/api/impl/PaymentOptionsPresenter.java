/*
 * Fetches the payment options the merchant accepts, either for ordinary payments or for loading
 * money, and gives them to a bank list view. Both methods report to the same onBankListLoaded and
 * onBankListError methods. The callback therefore does not say which list was requested, and a
 * caller that starts both must track that itself.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.presenter.api.PaymentOptionsActions;
import com.fenrorio.sdkui.presenter.impl.BankListPresenterImpl;

public class PaymentOptionsPresenter implements PaymentOptionsActions {

    private final CitrusClient client;
    /**
     * This field is the concrete BankListPresenterImpl class, not an interface, so this presenter
     * can only report to that class.
     */
    private final BankListPresenterImpl view;

    public PaymentOptionsPresenter(final BankListPresenterImpl view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    @Override
    public void fetchMerchantOptions() {
        client.getMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                view.onBankListLoaded(merchantPaymentOption);
            }

            @Override
            public void error(CitrusError error) {
                view.onBankListError(error);
            }
        });
    }

    @Override
    public void fetchLoadMoneyOptions() {
        client.getLoadMoneyPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                view.onBankListLoaded(merchantPaymentOption);
            }

            @Override
            public void error(CitrusError error) {
                view.onBankListError(error);
            }
        });
    }
}
