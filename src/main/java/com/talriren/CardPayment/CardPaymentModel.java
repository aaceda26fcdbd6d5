/*
 * Contract for submitting a card payment and observing the response, which carries a list of user
 * balances.
 */
package com.talriren.CardPayment;

import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;

import java.util.List;

import rx.Observable;

public interface CardPaymentModel {
    public Observable<ApiResponse<List<UserBalance>>> card_payment(CardPaymentParams cardPaymentParams);

}
