package com.fenrorio.sdkui;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.TransactionResponse;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.addmoney.AddCardFragment;
import com.fenrorio.sdkui.ui.addmoney.GetCvvFragment;
import com.fenrorio.sdkui.ui.addmoney.QuickPayFragment;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.talriren.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fenrorio.sdkui.PayHost.EMAIL;
import static com.fenrorio.sdkui.PayHost.MOBILE;
import static com.fenrorio.sdkui.PayHost.page;
import static com.fenrorio.sdkui.PayHost.tap;
import static com.fenrorio.sdkui.PayHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShoppingFlowTest {

    /**
     * CitrusClient.payments is static and outlasts the test, so each test ends by putting the
     * unpaid answer back. A later test that sets no answer of its own, as the saved-card test
     * does, runs against what this leaves.
     */
    @After
    public void unpaid() {
        CitrusClient.payments = CitrusClient.UNPAID;
    }

    @Test
    public void savedCardPaymentReturnsTheResultToTheCaller() throws Exception {
        Activity caller = PayHost.caller();
        PayHost.saveCard(caller, "4111111111111111");
        CitrusFlowManager.startShoppingFlow(caller, EMAIL, MOBILE, "250", true);
        CitrusUIActivity activity = PayHost.opened(caller).get();

        QuickPayFragment quickPay = page(activity, 0);
        ViewPager cards = quickPay.getView().findViewById(R.id.viewpager_saved_card);
        // Pay is tapped only once the saved-card pager's adapter is set and holds more than one
        // page, with the saved card in place.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1);
        tap(quickPay.getView().findViewById(R.id.btn_pay_quick_pay));
        // Paying by a saved card first asks for its CVV on page 11.
        waitFor(() -> page(activity, 11) != null);

        // The three boxes each take one digit, making the CVV 123.
        GetCvvFragment cvv = page(activity, 11);
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box1)).setText("1");
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box2)).setText("2");
        ((TextView) cvv.getView().findViewById(R.id.otpEdit_box3)).setText("3");
        tap(cvv.getView().findViewById(R.id.payButton));
        // No answer was set by this test, so after the bank-page step the activity finishes with
        // an unpaid result.
        TestApp.leaveBankPage();
        waitFor(activity::isFinishing);

        // PayHost.result asserts RESULT_OK before reading the ResultModel. An unpaid payment
        // therefore still returns OK, with its failure carried as the model's error and no
        // transaction response.
        ResultModel result = PayHost.result(activity);
        assertEquals(CitrusClient.NOT_PAID, result.getError().getMessage());
        assertNull(result.getTransactionResponse());
    }

    @Test
    public void missingCardNumberAndPastExpiryShowTheirMessagesAndPayNothing() throws Exception {
        // refuse() clears PayHost.asked and records every money movement asked for, so the empty
        // list at the end proves neither tap reached the SDK.
        PayHost.refuse();
        Activity caller = PayHost.caller();
        CitrusFlowManager.startShoppingFlow(caller, EMAIL, MOBILE, "250", true);
        CitrusUIActivity activity = PayHost.opened(caller).get();
        tap(page(activity, 0).getView().findViewById(R.id.add_new_card));
        waitFor(() -> page(activity, 1) != null);

        View card = page(activity, 1).getView();
        TextView numberError = card.findViewById(R.id.tv_error_card_number);
        // Every field is still empty here. The number error is read straight after the tap, with
        // no waitFor, so it is set during the click itself.
        tap(card.findViewById(R.id.btn_pay_quick_pay));
        assertEquals(activity.getString(R.string.err_enter_card_number), numberError.getText().toString());
        assertEquals(View.VISIBLE, numberError.getVisibility());

        ((TextView) card.findViewById(R.id.add_card_cardNumber)).setText("4111111111111111");
        ((TextView) card.findViewById(R.id.add_card_cardExpiry)).setText("01/20");
        ((TextView) card.findViewById(R.id.add_card_cardCvv)).setText("123");
        // The number and CVV are now present, which leaves the expiry 01/20 as the field to fail.
        tap(card.findViewById(R.id.btn_pay_quick_pay));
        TextView expiryError = card.findViewById(R.id.tv_error_expiry_date);
        waitFor(() -> expiryError.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.err_invalid_expiry_date), expiryError.getText().toString());
        assertTrue(PayHost.asked.isEmpty());
        // Neither failed check ends the flow, so the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void netBankingFromTheBankListShowsTheResultScreen() throws Exception {
        Activity caller = PayHost.caller();
        CitrusFlowManager.startShoppingFlow(caller, EMAIL, MOBILE, "99.5", false);
        ActivityController<CitrusUIActivity> controller = PayHost.opened(caller);
        CitrusUIActivity activity = controller.get();
        View quickPay = page(activity, 0).getView();
        // The net banking header is tapped only once the expandable layout is visible, after the
        // page has loaded its options.
        waitFor(() -> quickPay.findViewById(R.id.expandableLayout2).getVisibility() == View.VISIBLE);
        tap(quickPay.findViewById(R.id.header_net_banking_section));
        RecyclerView banks = quickPay.findViewById(R.id.recycler_view);
        // The holder at position 7 carries the view-more link to the full bank list. It exists
        // only once the list has laid out that far.
        waitFor(() -> banks.findViewHolderForAdapterPosition(7) != null);
        tap(banks.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.view_more_bank));

        // The full list opens as a dialog fragment whose tag is DialogBankListFragment followed by
        // a space, a dollar sign and a space. The lookup needs that exact string.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogBankListFragment $ ") != null);
        DialogFragment bankList = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogBankListFragment $ ");
        RecyclerView list = bankList.getView().findViewById(R.id.enabled_bank_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        // Each row is itself the TextView, and the first enabled bank reads AXIS Bank.
        assertEquals("AXIS Bank", ((TextView) list.getChildAt(0)).getText().toString());
        // The row is touched with down and up events rather than performClick.
        PayHost.tapRow(list, 0);
        // Pausing before the bank-page step and resuming after it stand for the bank's page
        // covering the activity and the return from it.
        controller.pause();
        TestApp.payOnBankPage("99.5");
        controller.resume();

        // Net banking here ends on the result page, id 2, and the activity stays open. The result
        // intent is already set with the same NOT_PAID message that the page shows.
        waitFor(() -> page(activity, 2) != null && page(activity, 2).getView() != null);
        TextView shown = page(activity, 2).getView().findViewById(R.id.sdkui_result_message);
        assertEquals(CitrusClient.NOT_PAID, shown.getText().toString());
        assertEquals(CitrusClient.NOT_PAID, PayHost.result(activity).getError().getMessage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidNewCardPaymentReturnsSuccessToTheCaller() throws Exception {
        // pay("0") clears asked and makes every money movement succeed, with a wallet balance of
        // zero.
        PayHost.pay("0");
        Activity caller = PayHost.caller();
        CitrusFlowManager.startShoppingFlow(caller, EMAIL, MOBILE, "250", true);
        ActivityController<CitrusUIActivity> controller = PayHost.opened(caller);
        CitrusUIActivity activity = controller.get();
        // payByNewCard taps add new card, enters this number with expiry 12/30 and CVV 123, and
        // taps pay.
        PayHost.payByNewCard(activity, "5555555555554444");

        // The bank's page covers the screen while paying; back from it, the result is handed on.
        controller.pause();
        TestApp.leaveBankPage();
        waitFor(() -> PayHost.asked.contains("PGPayment"));
        controller.resume();
        waitFor(activity::isFinishing);
        ResultModel result = PayHost.result(activity);
        assertEquals(TransactionResponse.TransactionStatus.SUCCESSFUL, result.getTransactionResponse().getTransactionStatus());
        // The paying answer builds TxId as T- followed by the kind, so a PGPayment comes back as
        // T-PGPayment.
        assertEquals("T-PGPayment", result.getTransactionResponse().getTransactionId());
    }
}
