/*
 * Implements BuyModel by passing each request straight to ApiService and returning its Observable
 * untouched. No argument is checked or changed here.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

import com.talriren.network.ApiResponse;
import com.talriren.network.ApiService;

import rx.Observable;

public class ServiceBuyModel implements BuyModel {

    private ApiService service;

    public ServiceBuyModel(ApiService service) {
        this.service = service;
    }

    @Override
    public Observable<ApiResponse> buy_rsa(String userId, String carId, String package_id, String first_name, String last_name, String email, String coupon_id, String year, String txnDateTime, String authIdCode, String addressStreet1, String addressCity, String addressState, String addressCountry, String addressZip, String transactionId, String firstName, String lastName, String txStatus, String pgTxnNo, String signature, String pgRespCode, String currency, String isSuccess, String amount, String paymentMode, String cardHolderName, String cardType, String citrus_mobile, String citrus_email, String txRefNo, String txId, String issuerRefNo, String city, String state, String pincode) {
        // All 36 strings are forwarded by position in the order they arrive, so a change to
        // ApiService.buy_rsa's parameter order must be mirrored here and in BuyPresenter. Null
        // values are passed through as they are.
        return service.buy_rsa(userId,carId, package_id,first_name,last_name,email,coupon_id,
                year,txnDateTime,authIdCode,addressStreet1,addressCity,addressState, addressCountry,
                addressZip,transactionId,firstName,lastName,txStatus,pgTxnNo, signature
                ,pgRespCode,currency,isSuccess,amount,paymentMode,cardHolderName,cardType,citrus_mobile, citrus_email,txRefNo,
                txId,issuerRefNo,city, state, pincode);

    }

    @Override
    public Observable<ApiResponse> generate_lead_for_rsa() {
        // Takes no arguments, so nothing about the user or package is added to the lead request
        // here.
        return service.generate_lead_for_rsa();
    }
}
