/*
 * Handles a wallet screen: listing saved payment options, paying from the cash balance, loading
 * money and checking a payment option before a load. Results go to the wallet view contract.
 * validateLoadMoney first fetches the load-money options the merchant accepts and only then checks
 * the chosen option against them with the private validateOption helper.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.presenter.api.WalletActions;

import java.util.List;

/**
 * The class has the same simple name as its view contract, so that contract is written with its
 * full package name in the field and the constructor.
 */
public class WalletPresenter implements WalletActions {

    private final CitrusClient client;
    private final com.fenrorio.sdkui.presenter.contract.WalletPresenter view;

    public WalletPresenter(final com.fenrorio.sdkui.presenter.contract.WalletPresenter view, final CitrusClient client) {
        this.view = view;
        this.client = client;
    }

    /**
     * Delegates to the client's validatePaymentOptions with null as the third argument. Only
     * validateLoadMoney's success path calls it.
     */
    private boolean validateOption(final PaymentOption paymentOption, final MerchantPaymentOption merchantPaymentOption) {
        return this.client.validatePaymentOptions(paymentOption, merchantPaymentOption, null);
    }

    @Override
    public void fetchWallet() {
        client.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> options) {
                view.onPaymentOptionsLoaded(options);
            }

            @Override
            public void error(CitrusError error) {
                view.onWalletError(error);
            }
        });
    }

    @Override
    public void payWithCash(PaymentType.CitrusCash citrusCash) {
        client.simpliPay(citrusCash, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                // A successful cash payment is reported through onTransactionPending, while
                // loadMoney uses onTransactionResponse.
                view.onTransactionPending(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onTransactionError(error);
            }
        });
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        client.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                view.onTransactionResponse(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onLoadError(error);
            }
        });
    }

    @Override
    public void validateLoadMoney(final PaymentOption paymentOption) {
        // A one-element array lets the anonymous callback store the fetched options, because an
        // inner class may only capture effectively final locals. It is read only inside that
        // callback.
        final MerchantPaymentOption[] options = {null};
        client.getLoadMoneyPaymentOptions(new Callback<MerchantPaymentOption>() {
            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                options[0] = merchantPaymentOption;
                // A valid option goes to onPaymentOptionValid; an invalid one only triggers
                // onLoadComplete, with no error object.
                if(validateOption(paymentOption, options[0])) {
                    view.onPaymentOptionValid(paymentOption);
                }else {
                    view.onLoadComplete();
                }
            }

            @Override
            public void error(CitrusError error) {
                // If the load-money options cannot be fetched, the option is treated as valid, so
                // a fetch failure never blocks the load.
                view.onPaymentOptionValid(paymentOption);
            }
        });
    }
}
