package com.talriren.npUserBalance;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.talriren.CardPayment.CardPaymentParams;
import com.talriren.CardPayment.CardPaymentPresenter;
import com.talriren.CardPayment.CardPaymentView;
import com.talriren.CardPayment.ServiceCardPaymentModel;
import com.talriren.Replies;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.UserBalance;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Store;
import rx.Observable;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Settling a pending ride bill by card and from the wallet, through the presenters MainActivity
 * and PendingBillActivity wire (those screens are not in the build yet).
 */
@RunWith(RobolectricTestRunner.class)
public class PendingBillPaymentTest {
    private final PublishSubject<CardPaymentParams> card = PublishSubject.create();
    private final PublishSubject<AutoDebitParams> wallet = PublishSubject.create();
    private final Replies<ApiResponse<List<UserBalance>>> replies = new Replies<>();
    private User user;
    private Store.Bill bill;

    @Before
    public void rideEndedUnpaid() {
        user = TestApp.signIn();
        bill = TestApp.store().addPendingBill(user.getUserId(), 250, "Hinjewadi", "Camp", "2024-05-01");
        new CardPaymentPresenter(new CardPaymentView() {
            public Observable<CardPaymentParams> cardPayment() {
                return card;
            }

            public void cardPaymnetSucceeded(ApiResponse<List<UserBalance>> result) {
                replies.add(result);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceCardPaymentModel(RestClient.service()));
        new AutoDebitBalancePresenter(new AutoDebitBalanceView() {
            public Observable<AutoDebitParams> autoDebitPendingBalance() {
                return wallet;
            }

            public void autoDebitPendingBalanceSucceeded(ApiResponse<List<UserBalance>> result) {
                replies.add(result);
            }

            public void error(Throwable throwable) {
                replies.error(throwable);
            }
        }, new ServiceAutoDebitModel(RestClient.service()));
    }

    @Test
    public void cardPaymentCoveringTheBillSettlesIt() throws Exception {
        card.onNext(new CardPaymentParams(user.getUserId(), "TX1", bill.getRideId(), "200.00", "CREDIT_CARD"));
        assertFalse(replies.next().isSuccess());
        card.onNext(new CardPaymentParams(user.getUserId(), "TX2", bill.getRideId(), "250.00", "CREDIT_CARD"));
        UserBalance balance = replies.next().getResponse().get(0);
        assertFalse(balance.is_pending_bill());
        assertEquals("0", balance.getPending_ride_id());
        assertNull(TestApp.store().pendingBill(user.getUserId(), bill.getRideId()));
    }

    @Test
    public void walletDebitFailsWhileUnpaidAndSettlesWhenThePaymentServicePays() throws Exception {
        wallet.onNext(new AutoDebitParams(user.getUserId(), "{\"access_token\":\"t\"}", bill.getRideId()));
        assertEquals(CitrusClient.NOT_PAID, replies.next().getMessage());
        assertNotNull(TestApp.store().pendingBill(user.getUserId(), bill.getRideId()));

        CitrusClient.payments = new CitrusClient.Payments() {
            public String pay(String kind, Amount amount) {
                return "{\"TxStatus\":\"SUCCESS\",\"amount\":\"" + amount.getValue() + "\"}";
            }

            public Amount balance() {
                return new Amount("1000.00");
            }
        };
        try {
            wallet.onNext(new AutoDebitParams(user.getUserId(), "{\"access_token\":\"t\"}", bill.getRideId()));
            assertFalse(replies.next().getResponse().get(0).is_pending_bill());
        } finally {
            CitrusClient.payments = CitrusClient.UNPAID;
        }
    }
}
