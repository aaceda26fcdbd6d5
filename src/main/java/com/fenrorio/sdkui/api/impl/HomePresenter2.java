/*
 * Loads what a home screen shows: the user profile, active subscriptions, saved wallet payment
 * options and cashout info. Each of the four fetch methods makes one independent client call.
 * Success goes to a matching loaded or ready method on the UserPresenter view, and failure goes to
 * a matching error method. The class shares no state between the calls beyond the view and client
 * references and sets no order among them, so callers may run any subset.
 */
package com.fenrorio.sdkui.api.impl;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.presenter.api.HomeActions;
import com.fenrorio.sdkui.presenter.contract.UserPresenter;
import com.fenrorio.sdkui.ui.utils.AppLogger;

import java.util.List;

public class HomePresenter2 implements HomeActions {

    private final CitrusClient client;
    private final UserPresenter view;

    public HomePresenter2(final UserPresenter view, final CitrusClient client) {
        this.client = client;
        this.view = view;
    }

    @Override
    public void fetchProfile() {
        client.getProfileInfo(new Callback<CitrusUser>() {
            @Override
            public void success(CitrusUser citrusUser) {
                view.onUserLoaded(citrusUser);
            }

            @Override
            public void error(CitrusError error) {
                view.onUserError(error);
            }
        });
    }

    @Override
    public void fetchSubscriptions() {
        // The debug line is written on every call before the request is sent, whether or not the
        // request later succeeds.
        AppLogger.getInstance().logDebug("INit AUtoLoad Get Done");
        client.getActiveSubscriptions(new Callback<SubscriptionResponse>() {
            @Override
            public void success(SubscriptionResponse subscriptionResponse) {
                view.onSubscriptionLoaded(subscriptionResponse);
            }

            @Override
            public void error(CitrusError error) {
                view.onSubscriptionError(error);
            }
        });
    }

    @Override
    public void fetchWalletOptions() {
        // The list from getWallet goes to onOptionsLoaded as received, with no filtering or
        // copying here.
        client.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> options) {
                view.onOptionsLoaded(options);
            }

            @Override
            public void error(CitrusError error) {
                view.onOptionsError(error);
            }
        });
    }

    @Override
    public void fetchCashoutInfo() {
        // Cashout info and its errors have their own view methods, so a cashout failure does not
        // go through the profile or wallet error paths.
        client.getCashoutInfo(new Callback<CashoutInfo>() {
            @Override
            public void success(CashoutInfo cashoutInfo) {
                view.onCashoutReady(cashoutInfo);
            }

            @Override
            public void error(CitrusError error) {
                view.onCashoutError(error);
            }
        });
    }
}
