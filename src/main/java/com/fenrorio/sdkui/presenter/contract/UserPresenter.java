/*
 * Result callbacks for user-related loads: the user profile, cashout info, subscription details
 * and payment options each have their own success hook and error hook.
 */
package com.fenrorio.sdkui.presenter.contract;

import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.CashoutInfo;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;

import java.util.List;

public interface UserPresenter {
    void onUserLoaded(CitrusUser user);

    void onCashoutReady(CashoutInfo e);

    void onUserError(CitrusError e);

    void onSubscriptionLoaded(SubscriptionResponse o);

    void onOptionsLoaded(List<PaymentOption> optionList);

    void onSubscriptionError(CitrusError API_ERROR);

    void onOptionsError(CitrusError uiError);

    void onCashoutError(CitrusError citrusError);
}
