/*
 * Robolectric tests of the two sign-in screens against the test host. One test drives the OTP
 * screen through its missing-number and empty-OTP dialogs, an OTP resend and a wrong code, and
 * then the right code opens the home screen. The other test tries the password screen with an
 * unregistered mobile and then a wrong password before the right one succeeds. Before each test
 * TestApp.host() runs and MOBILE is registered, so TestApp.store() already holds the account whose
 * OTPs and sign-in state the assertions read.
 */
package com.talriren.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.Util;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Signing in with the mobile and an OTP sent to it, or with the password.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Registered in host() before each test; both tests sign in with it and compare the saved
     * user's phone against it.
     */
    private static final String MOBILE = "9000000201";

    @Before
    public void host() {
        TestApp.host();
        TestApp.register(MOBILE);
    }

    @Test
    public void otpSentToTheMobileSignsInAfterMissingInputAResendAndAWrongOtp() throws Exception {
        // Opened with the same OPERATION=LOGIN extra that the splash flow passes to this screen
        // after the slider.
        Activity screen = TestApp.open(SignInWithOTPActivity_.class, new Intent().putExtra("OPERATION", "LOGIN"));
        // Submitting while the number field is still empty must raise the missing-mobile dialog
        // before any OTP exists.
        screen.findViewById(R.id.button_submit).performClick();
        assertTrue(TestApp.dialogText().contains("Please Enter Mobile Number"));
        ((EditText) screen.findViewById(R.id.edit_number)).setText(MOBILE);
        screen.findViewById(R.id.button_submit).performClick();
        // The OTP container turning visible marks the request as done, so the store's last OTP for
        // MOBILE is only read after it.
        TestApp.waitFor(() -> screen.findViewById(R.id.rl_otp_container).getVisibility() == View.VISIBLE);
        String otp = TestApp.store().lastOtp(MOBILE);
        screen.findViewById(R.id.button_submit).performClick();
        assertTrue(TestApp.dialogText().contains("Please enter valid OTP"));
        // Tapping the generate text resends the code; the assertion below requires the resend to
        // reuse the OTP already issued rather than make a new one.
        screen.findViewById(R.id.text_generate).performClick();
        TestApp.waitFor(() -> screen.findViewById(R.id.rl_otp_container).getVisibility() == View.VISIBLE);
        assertEquals(otp, TestApp.store().lastOtp(MOBILE));

        // Adds one modulo 10000 and pads to four digits, so the typed code always differs from the
        // real one: 0041 becomes 0042, and 9999 wraps to 0000.
        TestApp.typeOtp(screen.getWindow().getDecorView(), String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        TestApp.waitFor(() -> TestApp.dialogText().contains("Invalid OTP"));
        // No submit click follows the correct OTP; the next line expects the home screen to have
        // started already.
        TestApp.typeOtp(screen.getWindow().getDecorView(), otp);
        assertEquals(MainActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        assertEquals(MOBILE, Util.getUser(screen).getPhone());
    }

    @Test
    public void passwordSignsInAndAWrongOneOrAnUnknownMobileIsRefused() throws Exception {
        // The password screen is opened with no intent extras.
        Activity screen = TestApp.open(SignInActivity_.class, null);
        EditText mobile = screen.findViewById(R.id.edit_username);
        EditText password = screen.findViewById(R.id.edit_password);
        // Only MOBILE is registered in this class, so this number takes the not-registered path
        // whatever password is typed.
        mobile.setText("9000000299");
        password.setText("secret");
        screen.findViewById(R.id.tv_sign_in).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("not registered"));
        mobile.setText(MOBILE);
        password.setText("guess");
        screen.findViewById(R.id.tv_sign_in).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Incorrect password"));

        // The final assertions expect the registered password to be this one and the first name to
        // be the one TestApp.register stored.
        password.setText("secret");
        screen.findViewById(R.id.tv_sign_in).performClick();
        Intent home = TestApp.started();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // The store's isSignedIn covers the server side, while Util.getUser covers what the app
        // saved locally.
        assertTrue(TestApp.store().account(MOBILE).isSignedIn());
        assertEquals("Asha", Util.getUser(screen).getFirstname());
    }
}
