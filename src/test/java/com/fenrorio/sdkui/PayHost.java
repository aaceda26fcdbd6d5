package com.fenrorio.sdkui;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.Month;
import com.citrus.sdk.classes.Year;
import com.citrus.sdk.payment.CardOption;
import com.citrus.sdk.payment.CreditCardOption;
import com.citrus.sdk.payment.PaymentOption;
import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.ResultModel;
import com.talriren.TestApp;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host of the payment screens in the tests: the app's activity that starts a flow, the
 * payment SDK stand-in's answers, and the main looper's clock, run on while replies arrive.
 */
public class PayHost {
    public static final String EMAIL = "rider@example.com";
    public static final String MOBILE = "9876543210";

    /** The kinds of money movement the payment SDK stand-in was asked for, in order. */
    static final List<String> asked = new ArrayList<>();

    /** A paying SDK answer with the given wallet balance: every money movement succeeds. */
    static void pay(String balance) {
        answer(balance, true);
    }

    /** The unpaid answer, counting what is asked. */
    static void refuse() {
        answer("0", false);
    }

    private static void answer(final String balance, final boolean paying) {
        asked.clear();
        CitrusClient.payments = new CitrusClient.Payments() {
            @Override
            public String pay(String kind, Amount amount) {
                asked.add(kind);
                return paying ? "{\"TxStatus\":\"SUCCESS\",\"TxId\":\"T-" + kind + "\",\"amount\":\"" + amount + "\"}" : null;
            }

            @Override
            public Amount balance() {
                return new Amount(balance);
            }
        };
    }

    public static Activity caller() {
        TestApp.startServer();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the payment activity the caller started, as the system would. */
    public static ActivityController<CitrusUIActivity> opened(Activity caller) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CitrusFlowManager.REQUEST_CODE_PAYMENT, started.requestCode);
        return Robolectric.buildActivity(CitrusUIActivity.class, started.intent).setup();
    }

    /** The screen shown for a page id (the fragment tag). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(CitrusUIActivity activity, int page) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(page));
    }

    /** Pays by a new card, entered on the card page. */
    public static void payByNewCard(CitrusUIActivity activity, String number) throws Exception {
        tap(page(activity, 0).getView().findViewById(R.id.add_new_card));
        waitFor(() -> page(activity, 1) != null);
        View card = page(activity, 1).getView();
        ((TextView) card.findViewById(R.id.add_card_cardNumber)).setText(number);
        ((TextView) card.findViewById(R.id.add_card_cardExpiry)).setText("12/30");
        ((TextView) card.findViewById(R.id.add_card_cardCvv)).setText("123");
        tap(card.findViewById(R.id.btn_pay_quick_pay));
    }

    /** The result the caller's onActivityResult gets. */
    public static ResultModel result(CitrusUIActivity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent().getParcelableExtra(CitrusFlowManager.ARG_RESULT);
    }

    static void saveCard(Activity activity, String number) throws Exception {
        final boolean[] saved = {false};
        CitrusClient.getInstance(activity).savePaymentOption(new CreditCardOption("", number, null,
                Month.getMonth("12"), Year.getYear("2099")), new com.citrus.sdk.Callback<com.citrus.sdk.response.CitrusResponse>() {
            @Override
            public void success(com.citrus.sdk.response.CitrusResponse result) {
                saved[0] = true;
            }

            @Override
            public void error(com.citrus.sdk.response.CitrusError error) {
            }
        });
        waitFor(() -> saved[0]);
    }

    /** The numbers of the cards the payment SDK stand-in holds. */
    static List<String> savedCards(Activity activity) throws Exception {
        final List<String> numbers = new ArrayList<>();
        final boolean[] done = {false};
        CitrusClient.getInstance(activity).getWallet(new com.citrus.sdk.Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> options) {
                for (PaymentOption option : options) {
                    if (option instanceof CardOption) {
                        numbers.add(((CardOption) option).getCardNumber());
                    }
                }
                done[0] = true;
            }

            @Override
            public void error(com.citrus.sdk.response.CitrusError error) {
            }
        });
        waitFor(() -> done[0]);
        return numbers;
    }

    /** The text of a view in the dialog shown last, or "" when it has none. */
    static String dialogText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Taps a view once the screens' double-tap guards (up to 1.5 s) have passed. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        view.performClick();
    }

    /** Touches a list row, as a finger does, once the screen has settled. */
    static void tapRow(RecyclerView list, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        View row = list.getChildAt(index);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5, 0));
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
