package com.fenrorio.sdkui;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentType;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.SubscriptionResponse;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.utils.AppConfig;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.talriren.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.fenrorio.sdkui.PayHost.EMAIL;
import static com.fenrorio.sdkui.PayHost.MOBILE;
import static com.fenrorio.sdkui.PayHost.page;
import static com.fenrorio.sdkui.PayHost.tap;
import static com.fenrorio.sdkui.PayHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WalletFlowTest {

    @After
    public void unpaid() {
        CitrusClient.payments = CitrusClient.UNPAID;
    }

    /**
     * Waits until page 5 exists with a view and a visible balance, then returns that view. The
     * page is looked up afresh at each call, so after navigation callers get whichever wallet
     * fragment is current.
     */
    private static View wallet(CitrusUIActivity activity) throws Exception {
        waitFor(() -> page(activity, 5) != null && page(activity, 5).getView() != null
                && page(activity, 5).getView().findViewById(R.id.userBalance).getVisibility() == View.VISIBLE);
        return page(activity, 5).getView();
    }

    @Test
    public void walletShowsTheBalanceDeletesACardAndAddsMoney() throws Exception {
        // refuse() gives a balance of 0, which the wallet shows as Rs. 0, and it makes any load
        // fail.
        PayHost.refuse();
        Activity caller = PayHost.caller();
        PayHost.saveCard(caller, "4012888888881881");
        CitrusFlowManager.startWalletFlow(caller, EMAIL, MOBILE);
        ActivityController<CitrusUIActivity> controller = PayHost.opened(caller);
        CitrusUIActivity activity = controller.get();
        assertEquals("Rs. 0", ((TextView) wallet(activity).findViewById(R.id.userBalance)).getText().toString());

        // Manage cards opens the saved-card list on page 7.
        tap(wallet(activity).findViewById(R.id.tvBtn_manage_cards));
        waitFor(() -> page(activity, 7) != null && page(activity, 7).getView() != null);
        RecyclerView cards = page(activity, 7).getView().findViewById(R.id.manage_card_recycler_view);
        waitFor(() -> cards.getChildCount() > 0);
        int before = cards.getAdapter().getItemCount();
        // The shown number carries spaces. They are stripped so it can be matched against the raw
        // numbers that savedCards returns.
        String number = ((TextView) cards.getChildAt(0).findViewById(R.id.card_cardNumber)).getText().toString().replace(" ", "");
        tap(cards.getChildAt(0).findViewById(R.id.img_delete_Card));
        Dialog delete = ShadowDialog.getLatestDialog();
        // The card is deleted only after it is confirmed in the dialog that the delete icon opens.
        tap(delete.findViewById(R.id.btn_delete_saved_card));
        // Waits for the adapter to hold exactly one row fewer than before.
        waitFor(() -> cards.getAdapter().getItemCount() == before - 1);
        List<String> left = PayHost.savedCards(activity);
        assertFalse(left.contains(number));

        // Back from manage cards to the wallet page, which wallet() finds again.
        activity.onBackPressed();
        tap(wallet(activity).findViewById(R.id.btn_proceed_add_money));
        waitFor(() -> page(activity, 4) != null && page(activity, 4).getView() != null);
        TextView amount = page(activity, 4).getView().findViewById(R.id.amount_et);
        // The field is cleared first so the 5000 button is seen alone: starting from empty, it
        // leaves 5000.
        amount.setText("");
        tap(page(activity, 4).getView().findViewById(R.id.button_add_5000));
        assertEquals("5000", amount.getText().toString());
        // 500 is the amount actually loaded. Add money leads to the payment options on page 6.
        amount.setText("500");
        tap(page(activity, 4).getView().findViewById(R.id.button_add_money));
        waitFor(() -> page(activity, 6) != null && page(activity, 6).getView() != null);
        View options = page(activity, 6).getView();
        waitFor(() -> options.findViewById(R.id.expandableLayout2).getVisibility() == View.VISIBLE);
        tap(options.findViewById(R.id.header_net_banking_section));
        RecyclerView banks = options.findViewById(R.id.recycler_view);
        waitFor(() -> banks.findViewHolderForAdapterPosition(0) != null);
        // The first bank is picked by tapping its whole row.
        tap(banks.findViewHolderForAdapterPosition(0).itemView);
        tap(options.findViewById(R.id.btn_proceed_add_money));

        // The bank's page covers the screen while loading money; back from it, the result shows.
        controller.pause();
        TestApp.payOnBankPage("500");
        // LoadMoney is the kind recorded when money is added. Under refuse() that request comes
        // back unpaid.
        waitFor(() -> PayHost.asked.contains("LoadMoney"));
        controller.resume();
        waitFor(() -> page(activity, 2) != null && page(activity, 2).getView() != null);
        TextView shown = page(activity, 2).getView().findViewById(R.id.sdkui_result_message);
        // The unpaid load ends on the result page, id 2, showing NOT_PAID, with an error set in
        // the result.
        assertEquals(CitrusClient.NOT_PAID, shown.getText().toString());
        assertTrue(PayHost.result(activity).getError() != null);
    }

    @Test
    public void autoLoadSetupFailsUnpaidAndAnActiveOneIsShownLoweredAndTurnedOff() throws Exception {
        PayHost.refuse();
        Activity caller = PayHost.caller();
        PayHost.saveCard(caller, "4111111111111111");
        CitrusFlowManager.startWalletFlow(caller, EMAIL, MOBILE);
        ActivityController<CitrusUIActivity> controller = PayHost.opened(caller);
        CitrusUIActivity activity = controller.get();
        TextView autoLoad = wallet(activity).findViewById(R.id.label_autoLoad_setup);
        // Before any subscription exists, the label reads the setup prompt. The test waits for
        // that text before going on.
        waitFor(() -> autoLoad.getText().toString().equals(activity.getString(R.string.label_setup_autoload)));
        tap(wallet(activity).findViewById(R.id.setup_autoLoad_layout));
        // Setting up auto-load first asks for a card, listed on page 9.
        waitFor(() -> page(activity, 9) != null && page(activity, 9).getView() != null);
        RecyclerView cards = page(activity, 9).getView().findViewById(R.id.autoLoad_card_list);
        waitFor(() -> cards.getChildCount() > 0);
        tap(cards.getChildAt(0));
        // Confirming the chosen card in the two-button dialog leads to the CVV page, 11.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dual_btn_dialog_btn_positive));
        waitFor(() -> page(activity, 11) != null && page(activity, 11).getView() != null);
        View cvv = page(activity, 11).getView();
        ((TextView) cvv.findViewById(R.id.otpEdit_box1)).setText("1");
        ((TextView) cvv.findViewById(R.id.otpEdit_box2)).setText("2");
        ((TextView) cvv.findViewById(R.id.otpEdit_box3)).setText("3");
        tap(cvv.findViewById(R.id.payButton));
        // The pause and resume frame the bank-page step. AutoLoad is the kind recorded for the
        // setup's charge, which refuse() leaves unpaid.
        controller.pause();
        TestApp.leaveBankPage();
        waitFor(() -> PayHost.asked.contains("AutoLoad"));
        controller.resume();
        // The setup failure is reported in the header of a one-button dialog.
        assertEquals(activity.getString(R.string.auto_load_setup_failed), PayHost.dialogText(R.id.single_btn_dialog_header));

        // pay("0") lets the subscription succeed. subscribe makes it through the SDK directly
        // rather than through the screens.
        PayHost.pay("0");
        subscribe(activity, "4111111111111111");
        // refuse() clears asked again, so the empty check at the end covers only the update and
        // the turning off.
        PayHost.refuse();
        CitrusFlowManager.startWalletFlow(caller, EMAIL, MOBILE);
        // A second wallet flow from the same caller opens in a new activity and loads the active
        // subscription.
        CitrusUIActivity second = PayHost.opened(caller).get();
        TextView autoLoadOn = wallet(second).findViewById(R.id.label_autoLoad_desc);
        // The description gives the load amount, 1000, and the threshold, 500, that subscribe set.
        waitFor(() -> autoLoadOn.getText().toString().equals("Rs. 1000 is loaded when the balance falls below Rs. 500."));
        tap(wallet(second).findViewById(R.id.setup_autoLoad_layout));
        // With auto-load active, the same layout opens the update page, 10, filled with the
        // current limits.
        waitFor(() -> page(second, 10) != null && page(second, 10).getView() != null);
        View update = page(second, 10).getView();
        assertEquals("1000", ((TextView) update.findViewById(R.id.edt_auto_load_load_amount)).getText().toString());
        assertEquals("500", ((TextView) update.findViewById(R.id.edt_auto_load_threshold_amount)).getText().toString());
        // Lowering the amount loaded, at the same threshold, updates the subscription in place.
        tap(update.findViewById(R.id.btn_edt_autoload_limits));
        ((TextView) update.findViewById(R.id.edt_auto_load_load_amount)).setText("800");
        // The button is tapped before the load amount is changed and again after. The second tap
        // brings a confirmation whose message carries 800.
        tap(update.findViewById(R.id.btn_edt_autoload_limits));
        waitFor(() -> PayHost.dialogText(R.id.dual_btn_dialog_message).contains("800"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dual_btn_dialog_btn_positive));
        waitFor(() -> PayHost.dialogText(R.id.single_btn_dialog_header).equals(second.getString(R.string.label_auto_load_update_success_header)));
        // AppConfig now holds the new limits: load 800, with the threshold still 500.
        assertEquals("800 500", AppConfig.getInstance().getLoadAmount() + " " + AppConfig.getInstance().getThresholdAmount());
        // Tapping the switch card asks for its own confirmation. Turning auto-load off ends in a
        // one-button dialog with the deactivation message.
        tap(update.findViewById(R.id.autoLoadSwitch_cardView));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dual_btn_dialog_btn_positive));
        waitFor(() -> PayHost.dialogText(R.id.single_btn_dialog_message).equals(second.getString(R.string.msg_deactivate_autoload)));
        assertTrue(PayHost.asked.isEmpty());
    }

    /** An auto-load subscription made earlier: Rs. 1000 loaded below Rs. 500, charged to the card. */
    private static void subscribe(Activity activity, String card) throws Exception {
        final boolean[] done = {false};
        // autoLoadMoney takes the first load (3, charged to the card with CVV 123), then the
        // threshold, 500, then the amount to load, 1000.
        CitrusClient.getInstance(activity).autoLoadMoney(new PaymentType.LoadMoney(new Amount("3"), "",
                        new CreditCardOption("", card, "123", Month.getMonth("12"), Year.getYear("2099"))),
                new Amount("500"), new Amount("1000"), new Callback<SubscriptionResponse>() {
                    @Override
                    public void success(SubscriptionResponse result) {
                        done[0] = true;
                    }

                    @Override
                    public void error(CitrusError error) {
                    }
                });
        // The bank-page step follows the request and comes before the wait. done turns true only
        // in success, so an error reply leaves waitFor to throw once its 10 s limit passes.
        TestApp.leaveBankPage();
        waitFor(() -> done[0]);
    }
}
