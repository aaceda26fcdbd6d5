/*
 * Connects a card payment view to its model. Each params value the view emits starts one model
 * call, and that call's response or error goes back to the view.
 */
package com.talriren.CardPayment;

import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public class CardPaymentPresenter {
    public CardPaymentPresenter(CardPaymentView view, CardPaymentModel model) {
        view.cardPayment().subscribe(cardPaymentParams -> {
            Observable<ApiResponse<List<UserBalance>>> observable = model.card_payment(cardPaymentParams);
            observable.subscribe(view::cardPaymnetSucceeded, view::error);
        });
    }
}
