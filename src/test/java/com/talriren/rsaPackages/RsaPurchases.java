package com.talriren.rsaPackages;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.payment.NetbankingOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The tests' part of an RSA purchase: the user's cars, and the payment the payment screens make
 * through the payment SDK (its stand-in pays only while a test sets it to paid).
 */
public class RsaPurchases {

    /** A paying answer of the payment service, as its gateway reports a paid transaction. */
    public static final CitrusClient.Payments PAID = new CitrusClient.Payments() {
        public String pay(String kind, Amount amount) {
            return "{\"TxStatus\":\"SUCCESS\",\"TxId\":\"TX" + System.nanoTime() + "\",\"amount\":\""
                    + amount.getValue() + "\",\"paymentMode\":\"NET_BANKING\"}";
        }

        public Amount balance() {
            return new Amount("0.00");
        }
    };

    /** Adds a Maruti Suzuki (make 1) with manual transmission; model 1 Swift, 2 Baleno. Returns its ud_id. */
    public static String addCar(User user, String modelId, String carNo) {
        List<UserCar> cars = RestClient.service().addUserCar(user.getUserId(), "1", "1", modelId, "", "", "", "", null, carNo)
                .toBlocking().first().getResponse();
        return cars.get(cars.size() - 1).getUd_id();
    }

    /** Pays the amount by net banking on the bank's page; returns the gateway's JSON answer, or null when it is not paid. */
    public static JSONObject pay(String amount) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        CitrusClient.getInstance(RuntimeEnvironment.getApplication()).simpliPay(
                new PaymentType.PGPayment(new Amount(amount), "", new NetbankingOption("Test Bank", "CID001"), null),
                new Callback<TransactionResponse>() {
                    public void success(TransactionResponse response) {
                        outcome.set(response.getJsonResponse());
                    }

                    public void error(CitrusError error) {
                        outcome.set(error);
                    }
                });
        TestApp.payOnBankPage(amount);
        TestApp.waitFor(() -> outcome.get() != null);
        return outcome.get() instanceof String ? new JSONObject((String) outcome.get()) : null;
    }

    /** Buys the package for the car, paid while the payment service is set to paid. */
    public static ApiResponse buy(User user, String udId, String packageId, String amount) throws Exception {
        CitrusClient.payments = PAID;
        try {
            JSONObject tx = pay(amount);
            return RestClient.service().buy_rsa(user.getUserId(), udId, packageId, null, null, null, "", "1",
                    null, null, null, null, null, null, null, null, null, null, tx.getString("TxStatus"), null, null,
                    null, null, null, tx.getString("amount"), tx.getString("paymentMode"), null, null, null, null,
                    null, tx.getString("TxId"), null, "", "", "").toBlocking().first();
        } finally {
            CitrusClient.payments = CitrusClient.UNPAID;
        }
    }
}
