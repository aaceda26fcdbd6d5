/*
 * Handles subscription-related calls: deactivating a subscription, loading money, split payments,
 * creating an auto-load and raising its amounts. Each method makes one client call and gives the
 * outcome to the subscription view contract. autoLoad and updateSubscription report to the same
 * onSubscriptionResult and onFetchError, so the view gets identical callbacks for creating and
 * updating.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusException;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.presenter.api.SubscriptionActions;

/**
 * The class has the same simple name as its view contract, so that contract is written with its
 * full package name in the field and the constructor.
 */
public class SubscriptionPresenter  implements SubscriptionActions{

    private final CitrusClient client;
    private final com.fenrorio.sdkui.presenter.contract.SubscriptionPresenter view;

    public SubscriptionPresenter(final com.fenrorio.sdkui.presenter.contract.SubscriptionPresenter view, final CitrusClient client) {
        this.client = client;
        this.view = view;
    }


    /**
     * option and preFix are not sent to the client; the callback holds them and returns them
     * through onSubscriptionPayment with the response.
     */
    @Override
    public void deactivateSubscription(final PaymentOption option, final Amount preFix) {
        client.deActivateSubscription(new Callback<SubscriptionResponse>() {
            @Override
            public void success(SubscriptionResponse subscriptionResponse) {
                view.onSubscriptionPayment(subscriptionResponse, option, preFix);
            }

            @Override
            public void error(CitrusError error) {
                view.onPaymentError(error);
            }
        });
    }

    @Override
    public void loadMoney(PaymentType.LoadMoney loadMoney) {
        client.simpliPay(loadMoney, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse transactionResponse) {
                view.onTransactionResult(transactionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onSubscriptionError(error);
            }
        });
    }

    @Override
    public void splitPay(PaymentType.SplitPayment splitPayment) {
        client.simpliPay(splitPayment, new Callback<TransactionResponse>() {
            @Override
            public void success(TransactionResponse response) {
                view.onTransactionFailed(response);
            }

            @Override
            public void error(CitrusError error) {
                view.onSubscriptionFailure(error);
            }
        });
    }

    /**
     * The cast to LoadMoney throws ClassCastException for any other PaymentType before the client
     * is called. A CitrusException from autoLoadMoney goes to the caller.
     */
    @Override
    public void autoLoad(PaymentType type, Amount spendLimit, Amount perTransaction) throws CitrusException {
        client.autoLoadMoney((PaymentType.LoadMoney) type, spendLimit, perTransaction, new Callback<SubscriptionResponse>() {
            @Override
            public void success(SubscriptionResponse subscriptionResponse) {
                view.onSubscriptionResult(subscriptionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onFetchError(error);
            }
        });
    }

    /**
     * The same LoadMoney cast rule as autoLoad applies. For example, with preFix 100 and mutable
     * 500, the client receives the load-money type, then 500, then 100.
     */
    @Override
    public void updateSubscription(PaymentType type, Amount preFix, Amount mutable) throws CitrusException {
        // the client takes the two amounts in reverse order
        client.updateSubscriptiontoHigherValue((PaymentType.LoadMoney) type, mutable, preFix, new Callback<SubscriptionResponse>() {
            @Override
            public void success(SubscriptionResponse subscriptionResponse) {
                view.onSubscriptionResult(subscriptionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onFetchError(error);
            }
        });
    }
}
