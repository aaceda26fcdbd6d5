/*
 * Relays wallet-screen requests from a WalletCallback view to a HomePresenter2 interactor and
 * returns each result: profile, payment options, cashout info and subscriptions. The fetch methods
 * only forward to the interactor, which is built in the constructor with this object as its
 * listener. Each on… callback maps one outcome to one view method. Every kind of error reaches the
 * view through a different method (onError, onFailure, onCompletionError, onCancelError), so the
 * view can tell which fetch failed.
 */
package com.fenrorio.sdkui.presenter.impl;

import android.content.Context;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.presenter.api.HomeActions;
import com.fenrorio.sdkui.api.impl.HomePresenter2;
import com.fenrorio.sdkui.presenter.contract.UserPresenter;
import com.fenrorio.sdkui.ui.utils.CitrusUiUtils;
import com.fenrorio.sdkui.callbacks.view.WalletCallback;

import java.util.List;

/**
 * Presenter implementation for wallet details
 */
public class WalletPresenterImpl2 implements UserPresenter {

    private HomeActions interactor;
    private WalletCallback view;
    private Context context;

    /**
     * Default constructor
     *
     * @param v   view instance
     * @param ctx context
     */
    public WalletPresenterImpl2(WalletCallback v, Context ctx) {
        this.view = v;
        this.context = ctx;
        // Passing this presenter in gives the interactor a target for the result callbacks below.
        this.interactor = new HomePresenter2(this, CitrusClient.getInstance(ctx));
    }

    public void fetchProfile() {
        interactor.fetchProfile();
    }

    @Override
    public void onUserLoaded(CitrusUser citrusUser) {
        view.onUserLoaded(citrusUser);
    }

    @Override
    public void onCashoutReady(CashoutInfo cashoutInfo) {
        view.onCashoutInfo(cashoutInfo);
    }

    @Override
    public void onUserError(CitrusError citrusError) {
        view.onError(citrusError);
    }

    @Override
    public void onSubscriptionLoaded(SubscriptionResponse resp) {
        // The response is saved before the view is told the status, and a null response is passed
        // to saveSubscription as well. Auto-load is reported as on whenever a response object
        // exists; null means off.
        CitrusUiUtils.saveSubscription(resp);
        view.onAutoLoadStatus(resp != null);
    }

    @Override
    public void onOptionsLoaded(List<PaymentOption> paymentOptions) {
        view.onPaymentOptionsLoaded(paymentOptions);
    }

    public void fetchSubscriptions() {
        interactor.fetchSubscriptions();
    }

    @Override
    public void onSubscriptionError(CitrusError citrusError) {
        view.onFailure(citrusError);
    }

    @Override
    public void onOptionsError(CitrusError citrusError) {
        view.onCompletionError(citrusError);
    }

    public void fetchWalletOptions() {
        interactor.fetchWalletOptions();
    }

    public void fetchCashoutInfo() {
        interactor.fetchCashoutInfo();
    }

    @Override
    public void onCashoutError(CitrusError citrusError) {
        // Cashout info failures are kept apart from the others by arriving as onCancelError.
        view.onCancelError(citrusError);
    }

}
