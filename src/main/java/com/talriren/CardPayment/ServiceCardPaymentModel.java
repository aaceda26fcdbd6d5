/*
 * Implements the card payment model by passing each request's fields to the API service's card
 * payment call.
 */
package com.talriren.CardPayment;

import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import java.util.List;

import rx.Observable;

public class ServiceCardPaymentModel implements CardPaymentModel {

    private ApiService service;

    public ServiceCardPaymentModel(ApiService service) {
        this.service=service;
    }

    @Override
    public Observable<ApiResponse<List<UserBalance>>> card_payment(CardPaymentParams cardPaymentParams) {
        // All arguments are strings passed by position, so swapping two would compile but send
        // values under the wrong names.
        return service.pay_amount_by_card(

                cardPaymentParams.getUser_id(),
                cardPaymentParams.getTransaction_id(),
                cardPaymentParams.getRide_id(),
                cardPaymentParams.getAmount(),
                cardPaymentParams.getPaid_from()
        );
    }
}
