/*
 * Runs the driver-rating and wallet flows of the feedback screen. The first test bills a cash
 * ride, signs in, follows the activity sign-in starts to the feedback screen, waits for the ride's
 * details to load, and submits once without a rating and once with one. The second test links a
 * wallet through the Citrus overlay with a stubbed balance. It then shows that the link is stored
 * for the rider who opened the screen and not for a rider whose screen was opened and closed
 * earlier.
 */
package com.talriren.driverfeedback;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.signin.SignInActivity_;

import backend.RideApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Rating the driver of a closed ride, which sign-in leads to while it is not rated.
 */
@RunWith(RobolectricTestRunner.class)
public class DriverFeedbackTest {

    @Test
    public void driverOfTheClosedRideIsRatedFromTheScreenSignInOpens() throws Exception {
        TestApp.host();
        User user = TestApp.account("9000000801");
        TestApp.billedRide(user, "Cash");
        // The ride id comes from the store's unrated-ride lookup; the same lookup with true is
        // expected to return null once the rating is saved.
        String rideId = TestApp.store().unratedRide(user.getUserId(), false).getRideId();
        // Push type 26 is sent for the ride before sign-in, the same type the booking tests send
        // to close a ride left open.
        RideApi.push(TestApp.store(), rideId, 26);

        Activity signIn = TestApp.open(SignInActivity_.class, null);
        ((EditText) signIn.findViewById(R.id.edit_username)).setText(user.getPhone());
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("secret");
        signIn.findViewById(R.id.tv_sign_in).performClick();
        Activity feedback = TestApp.follow();
        assertEquals(DriverFeedBackActivity_.class, feedback.getClass());
        // Both fields fill asynchronously, so the test waits for the email and then for a
        // non-empty driver name before comparing that name.
        TestApp.waitFor(() -> "asha@example.com".equals(((TextView) feedback.findViewById(R.id.email)).getText().toString()));
        TestApp.waitFor(() -> ((TextView) feedback.findViewById(R.id.textDriverName)).getText().length() > 0);
        assertEquals("Ravi", ((TextView) feedback.findViewById(R.id.textDriverName)).getText().toString());

        // With no stars set the submit is refused with a dialog and no rating is stored.
        feedback.findViewById(R.id.btn_submit_driver_feedback).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Please rate the driver."));
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.textDriverFeedBack)).setText("Careful driver");
        feedback.findViewById(R.id.btn_submit_driver_feedback).performClick();
        // A rated submit starts the main screen; the stored rating is the value set on the bar,
        // and the ride no longer counts as unrated.
        assertEquals(MainActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        assertEquals(4, TestApp.store().driverRatings().get(0).getRating());
        assertNull(TestApp.store().unratedRide(user.getUserId(), true));
    }

    @Test
    public void walletLinkedFromTheScreenIsRechargedFromItsBalanceAndOnlyForThisRider() throws Exception {
        TestApp.host();
        User earlier = TestApp.account("9000000802");
        // A full lifecycle of the feedback screen for an earlier rider gives the final assertion a
        // rider who must not get the wallet link.
        Robolectric.buildActivity(DriverFeedBackActivity_.class).setup().pause().stop().destroy();
        User user = TestApp.account("9000000803");
        // CitrusClient.payments is a static stub: pay returns null and balance reports 750.00,
        // which the recharge dialog is expected to show.
        CitrusClient.payments = new CitrusClient.Payments() {
            public String pay(String kind, Amount amount) {
                return null;
            }

            public Amount balance() {
                return new Amount("750.00");
            }
        };
        try {
            Activity feedback = TestApp.open(DriverFeedBackActivity_.class, null);
            Toolbar toolbar = feedback.findViewById(R.id.toolbar);
            // With no wallet linked, the recharge item opens the sign-in overlay; after linking,
            // the same item opens the recharge dialog.
            toolbar.getMenu().performIdentifierAction(R.id.recharge, 0);
            View overlay = feedback.findViewById(R.id.containerCitrus);
            TestApp.waitFor(() -> overlay.findViewById(R.id.btn_submit) != null);
            overlay.findViewById(R.id.btn_submit).performClick();
            TestApp.waitFor(() -> overlay.findViewById(R.id.rl_otp_container_citrus).getVisibility() == View.VISIBLE);
            TestApp.typeOtp(overlay, "4821");
            TestApp.waitFor(() -> "asha@example.com".equals(TestApp.store().walletEmail(user.getUserId())));
            toolbar.getMenu().performIdentifierAction(R.id.recharge, 0);
            TestApp.waitFor(() -> TestApp.dialogText().contains("Recharge Pocket"));
            TestApp.waitFor(() -> "750.00".equals(((TextView) TestApp.dialogView(R.id.currbalanceText)).getText().toString()));
            assertNull(TestApp.store().walletEmail(earlier.getUserId()));
        } finally {
            CitrusClient.payments = CitrusClient.UNPAID;
            CitrusClient.getInstance(RuntimeEnvironment.getApplication()).signOut(null);
        }
    }
}
