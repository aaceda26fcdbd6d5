/*
 * A screen that emits card payment requests as a stream and receives the successful response of
 * user balances.
 */
package com.talriren.CardPayment;

import com.talriren.BaseView;
import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface CardPaymentView extends BaseView {
    Observable<CardPaymentParams> cardPayment();

    void cardPaymnetSucceeded(ApiResponse<List<UserBalance>> result);

}
