/*
 * The class links a rider's wallet before each test: an account is opened and signed in on the
 * replacement server, the home screen opens with a notification payload, and the overlay in
 * containerCitrus takes the mobile and then an OTP. Each step waits on the main looper through
 * TestApp.waitFor until the reply shows. The tests then drive the overlay and the dialogs it
 * shows, and after each one the payment client is signed out.
 */
package com.talriren.citrus;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The wallet from the home screen: linked by an OTP to the mobile, money added by card (the
 * payment service answers unpaid), a withdrawal to a bank account, and signing out.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private User user;
    private MainActivity_ home;

    @Before
    public void home() throws Exception {
        TestApp.host();
        user = TestApp.account("9000001401");
        home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        // The overlay is looked up once and reused. The lambdas below query its children again on
        // each poll, since the form fills in only after replies arrive.
        View overlay = home.findViewById(R.id.containerCitrus);
        TestApp.waitFor(() -> overlay.findViewById(R.id.btn_submit) != null);
        // The form comes prefilled with the signed-in user's phone.
        assertEquals(user.getPhone(), ((TextView) overlay.findViewById(R.id.edit_mobile_no_sign_up)).getText().toString());
        overlay.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> overlay.findViewById(R.id.rl_otp_container_citrus).getVisibility() == View.VISIBLE);
        // typeOtp writes one character into each of otp1 to otp4, so the OTP must have at least
        // four characters or substring throws.
        TestApp.typeOtp(overlay, "4821");
        // Linking counts as done only when the server's store records the wallet email given at
        // sign-up for this user.
        TestApp.waitFor(() -> "asha@example.com".equals(TestApp.store().walletEmail(user.getUserId())));
    }

    @After
    public void signOut() {
        // Both callbacks are empty, so the teardown neither waits for nor checks the sign-out's
        // result.
        CitrusClient.getInstance(RuntimeEnvironment.getApplication()).signOut(new com.citrus.sdk.Callback<com.citrus.sdk.response.CitrusResponse>() {
            public void success(com.citrus.sdk.response.CitrusResponse response) {
            }

            public void error(com.citrus.sdk.response.CitrusError error) {
            }
        });
    }

    @Test
    public void linkedWalletOffersARechargeByCardThatStaysUnpaid() throws Exception {
        // No click opens this dialog; it appears after linking.
        TestApp.waitFor(() -> TestApp.dialogText().contains("Recharge Pocket"));
        TestApp.dialogView(R.id.fiveHundredButton).performClick();
        TestApp.dialogView(R.id.addAmountBtn).performClick();
        View card = home.findViewById(R.id.containerCitrus);
        TestApp.waitFor(() -> card.findViewById(R.id.btn_card_pay) != null);
        assertEquals("Add Rs. 500 to your wallet", ((TextView) card.findViewById(R.id.tv_card_amount)).getText().toString());
        ((EditText) card.findViewById(R.id.et_card_holder)).setText("Asha Rao");
        ((EditText) card.findViewById(R.id.et_card_number)).setText("4111111111111111");
        ((EditText) card.findViewById(R.id.et_card_month)).setText("12");
        ((EditText) card.findViewById(R.id.et_card_year)).setText("2030");
        ((EditText) card.findViewById(R.id.et_card_cvv)).setText("123");
        card.findViewById(R.id.btn_card_pay).performClick();
        // leaveBankPage waits for the card payment to start the browser page, finishes it, and
        // closes it. No OTP is entered, so the payment client answers NOT_PAID as a toast.
        TestApp.leaveBankPage();
        TestApp.waitFor(() -> CitrusClient.NOT_PAID.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawalToABankAndSigningOut() throws Exception {
        home.findViewById(R.id.tv_wallet).performClick();
        View wallet = home.findViewById(R.id.containerCitrus);
        TestApp.waitFor(() -> wallet.findViewById(R.id.btn_wallet_withdraw) != null);
        assertEquals(View.VISIBLE, wallet.getVisibility());
        ((EditText) wallet.findViewById(R.id.et_wallet_account_holder)).setText("Asha Rao");
        ((EditText) wallet.findViewById(R.id.et_wallet_account_no)).setText("000123456789");
        ((EditText) wallet.findViewById(R.id.et_wallet_ifsc)).setText("HDFC0000123");
        ((EditText) wallet.findViewById(R.id.et_wallet_withdraw_amount)).setText("100");
        wallet.findViewById(R.id.btn_wallet_withdraw).performClick();
        // showedToast looks at every toast shown, not only the latest, so both messages can be
        // seen here whatever their order.
        TestApp.waitFor(() -> ShadowToast.showedToast("Bank account saved") && ShadowToast.showedToast(CitrusClient.NOT_PAID));
        // Back hides the wallet overlay and brings the toolbar back.
        home.onBackPressed();
        assertEquals(View.GONE, wallet.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar).getVisibility());

        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.recharge, 0);
        TestApp.waitFor(() -> TestApp.dialogText().contains("Sign out of wallet"));
        TestApp.dialogView(R.id.btn_logout).performClick();
        // The one-slot array lets the callback hand its answer to the waitFor lambda. It stays
        // null until the callback runs, so the wait keeps going until then.
        Boolean[] signedIn = new Boolean[1];
        CitrusClient.getInstance(home).isUserSignedIn(new com.citrus.sdk.Callback<Boolean>() {
            public void success(Boolean in) {
                signedIn[0] = in;
            }

            public void error(com.citrus.sdk.response.CitrusError error) {
            }
        });
        TestApp.waitFor(() -> Boolean.FALSE.equals(signedIn[0]));
    }
}
