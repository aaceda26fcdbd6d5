/*
 * Drives a split-payment and netbanking screen. It loads wallet options and the payment
 * distribution for an amount, builds and submits split payments, checks a chosen bank against the
 * merchant's accepted options, and runs two kinds of login. Every outcome goes to a
 * NetbankingPresenter view. The view method each callback calls is not always named after the
 * operation, so read each callback to learn where an operation ends. The only state is the final
 * client and view references.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.PaymentDistribution;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.login.CitrusLoginApi;
import com.citrus.sdk.payment.MerchantPaymentOption;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.fenrorio.sdkui.presenter.api.SplitPaymentActions;
import com.fenrorio.sdkui.presenter.contract.NetbankingPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.List;

public class SplitPaymentPresenter implements SplitPaymentActions {

    private final CitrusClient client;
    private final NetbankingPresenter view;

    public SplitPaymentPresenter(final NetbankingPresenter view, final CitrusClient client) {
        this.client = client;
        this.view = view;
    }
    /**
     * Delegates to the client's validatePaymentOptions with null as the third argument. In this
     * class only the success path of validateNetbanking calls it.
     */
    private boolean validateOption(final PaymentOption paymentOption, final MerchantPaymentOption merchantPaymentOption) {
        return  this.client.validatePaymentOptions(paymentOption, merchantPaymentOption, null);
    }

    @Override
    public void fetchWallet() {
        client.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> options) {
                view.onBanksLoaded(options);
            }

            @Override
            public void error(CitrusError error) {
                view.onNetbankingFailure(error);
            }
        });
    }


    @Override
    public void fetchPaymentDistribution(final Amount amount) {
        // The Amount goes to the client as given. A successful distribution goes to
        // onDistributionLoaded and a failure to onSelectionError.
        client.getPaymentDistribution(amount, new Callback<PaymentDistribution>() {
            @Override
            public void success(PaymentDistribution distribution) {
                view.onDistributionLoaded(distribution);
            }

            @Override
            public void error(CitrusError error) {
                view.onSelectionError(error);
            }
        });
    }

    /**
     * Building the SplitPayment can throw CitrusException, and it is caught here so the caller
     * never sees it. In that case the view gets onDistributionError with a FAILED error built
     * locally, the same view method the client's error callback uses.
     */
    @Override
    public void createSplitPayment(final Amount amount, final String merchantTxnId, final PaymentOption option, final boolean preAuthOrPause, final boolean requestScore) {
        try {
            PaymentType.SplitPayment splitPayment = new PaymentType.SplitPayment(amount, merchantTxnId, option, preAuthOrPause, requestScore);
            client.simpliPay(splitPayment, new Callback<TransactionResponse>() {
                @Override
                public void success(TransactionResponse transactionResponse) {
                    view.onNetbankingFailed(transactionResponse);
                }

                @Override
                public void error(CitrusError error) {
                    view.onDistributionError(error);
                }
            });

        } catch (CitrusException e) {
            // The exception is logged before the view is told, because the CitrusError built below
            // carries only a fixed message and not the cause.
            AppLogger.getInstance().logException("CitrusException", e);
            view.onDistributionError(new CitrusError("Payment Type Exception", CitrusResponse.Status.FAILED));
        }
    }

    @Override
    public void login(CitrusLoginApi loginApi) {
        // The listener is attached before doLogin is called, so every outcome doLogin reports
        // reaches these handlers. A later call with the same loginApi replaces this listener with
        // that call's listener.
        loginApi.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
            @Override
            public void onLoginSuccess() {
                view.onSaveOptionChanged(true);
            }

            // A cancelled login calls nothing on the view, so the screen gets no callback in that
            // case.
            @Override
            public void onLoginCancelled() {
            }

            @Override
            public void onError(CitrusError error) {
                view.onNetbankingTimeout(error);
            }
        });
        client.doLogin(loginApi);
    }

    @Override
    public void validateNetbanking(final NetbankingOption netbankingOption) {
        // A one-element array lets the anonymous callback store the fetched options, because Java
        // only lets an inner class capture effectively final locals. It is read only inside that
        // callback.
        final MerchantPaymentOption[] options = {null};
        client.getMerchantPaymentOptions(new Callback<MerchantPaymentOption>() {

            @Override
            public void success(MerchantPaymentOption merchantPaymentOption) {
                options[0] = merchantPaymentOption;
                // When validation passes, the bank is selected; otherwise the view gets
                // onNetbankingNotSupported and nothing is selected.
                if(validateOption(netbankingOption, options[0])) {
                    view.onBankSelected(netbankingOption);
                }else {
                    view.onNetbankingNotSupported();
                }
            }

            @Override
            public void error(CitrusError error) {
                // If the merchant options cannot be fetched, the bank is selected without
                // validation, so a fetch failure never blocks the selection.
                view.onBankSelected(netbankingOption);
            }
        });
    }

    @Override
    public void paySplit(PaymentType.SplitPayment splitPayment) {
        client.simpliPay(splitPayment, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                view.onNetbankingResult(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onNetbankingError(error);
            }
        });
    }

    /**
     * Unlike login, this reports all three outcomes, including cancellation through
     * onNetbankingCancel, and uses a different set of view methods.
     */
    @Override
    public void loginAndNotify(CitrusLoginApi loginApi) {
        loginApi.setListener(new CitrusLoginApi.CitrusLoginApiListener() {
            @Override
            public void onLoginSuccess() {
                view.onNetbankingStart();
            }

            @Override
            public void onLoginCancelled() {
                view.onNetbankingCancel();
            }

            @Override
            public void onError(CitrusError error) {
                view.onSaveError(error);
            }
        });
        client.doLogin(loginApi);
    }
}
