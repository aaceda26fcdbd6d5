package com.talriren.driverfeedback;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.signin.SignInActivity_;

import backend.RideApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        String rideId = TestApp.store().unratedRide(user.getUserId(), false).getRideId();
        RideApi.push(TestApp.store(), rideId, 26);

        Activity signIn = TestApp.open(SignInActivity_.class, null);
        ((EditText) signIn.findViewById(R.id.edit_username)).setText(user.getPhone());
        ((EditText) signIn.findViewById(R.id.edit_password)).setText("secret");
        signIn.findViewById(R.id.tv_sign_in).performClick();
        Activity feedback = TestApp.follow();
        assertEquals(DriverFeedBackActivity_.class, feedback.getClass());
        TestApp.waitFor(() -> ((TextView) feedback.findViewById(R.id.textDriverName)).getText().length() > 0);
        assertEquals("Ravi", ((TextView) feedback.findViewById(R.id.textDriverName)).getText().toString());

        feedback.findViewById(R.id.btn_submit_driver_feedback).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Please rate the driver."));
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) feedback.findViewById(R.id.textDriverFeedBack)).setText("Careful driver");
        feedback.findViewById(R.id.btn_submit_driver_feedback).performClick();
        assertEquals(MainActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        assertEquals(4, TestApp.store().driverRatings().get(0).getRating());
        assertNull(TestApp.store().unratedRide(user.getUserId(), true));
    }
}
