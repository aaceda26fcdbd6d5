package com.talriren.rsaPackages.BuyRSA.Buy_form;

import com.talriren.network.ApiResponse;

import rx.Observable;

/**
 * Registers an RSA purchase and the lead sent when the buy form opens.
 */
public interface BuyModel {

    /**
     * All 36 arguments are Strings, matched by position; keep ServiceBuyModel's order.
     */
    Observable<ApiResponse> buy_rsa(String userId, String carId, String package_id, String first_name, String last_name, String email, String coupon_id, String year, String txnDateTime, String authIdCode, String addressStreet1, String addressCity, String addressState, String addressCountry, String addressZip, String transactionId, String firstName, String lastName, String txStatus, String pgTxnNo, String signature, String pgRespCode, String currency, String isSuccess, String amount, String paymentMode, String cardHolderName, String cardType, String citrus_mobile, String citrus_email, String txRefNo, String txId, String issuerRefNo, String city, String state, String pincode);

    Observable<ApiResponse> generate_lead_for_rsa();
}
