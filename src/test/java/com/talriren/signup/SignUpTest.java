/*
 * Robolectric tests of registration. A mobile is verified with the OTP the host's store issued,
 * and that must start SignUpActivity_ carrying the same mobile; the sign-up form is then filled
 * in. verify() is shared by both routes into registration: the sign-in screen's sign-up link
 * opening MobileVerificationActivity_, and the OTP sign-in screen given an unknown mobile.
 * verify() returns the started intent, so the form test can open the form with it. Each test uses
 * its own mobile, so the account one test creates never meets the other.
 */
package com.talriren.signup;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.Util;
import com.talriren.mobileVerification.MobileVerificationActivity_;
import com.talriren.signin.SignInActivity_;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A new rider: the mobile verified by OTP (from sign-in's "Sign up", or an OTP sign-in of an
 * unknown mobile), then the sign-up form.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void host() {
        TestApp.host();
        // No account is registered here, unlike SignInTest, because every mobile in these tests
        // must be new to the server.
        TestApp.startServer();
    }

    /** Sends the OTP to the mobile from the screen and types the one the SMS carries. */
    private Intent verify(Activity screen, String mobile) throws Exception {
        ((EditText) screen.findViewById(R.id.edit_number)).setText(mobile);
        screen.findViewById(R.id.button_submit).performClick();
        TestApp.waitFor(() -> screen.findViewById(R.id.rl_otp_container).getVisibility() == View.VISIBLE);
        // The OTP is the store's last one for this mobile; it can be read only after the container
        // shows that the send finished.
        TestApp.typeOtp(screen.getWindow().getDecorView(), TestApp.store().lastOtp(mobile));
        // Unlike the sign-in path, the typed OTP is followed by an explicit submit before the next
        // screen is checked.
        screen.findViewById(R.id.button_submit).performClick();
        Intent signUp = TestApp.started();
        assertEquals(SignUpActivity_.class.getName(), signUp.getComponent().getClassName());
        // The verified number must reach the form in the mobile extra; the form test later finds
        // that same number on the saved user.
        assertEquals(mobile, signUp.getStringExtra("mobile"));
        return signUp;
    }

    @Test
    public void signUpLinkVerifiesTheMobileByOtp() throws Exception {
        TestApp.open(SignInActivity_.class, null).findViewById(R.id.tv_sign_up).performClick();
        // TestApp.follow yields the activity that the tap started, which must be the verification
        // screen.
        Activity verification = TestApp.follow();
        assertEquals(MobileVerificationActivity_.class, verification.getClass());
        verify(verification, "9000000301");
    }

    @Test
    public void unknownMobileSignsUpWithAValidEmail() throws Exception {
        Intent signUp = verify(TestApp.open(SignInWithOTPActivity_.class, new Intent().putExtra("OPERATION", "LOGIN")),
                "9000000302");
        // Opening the form from the returned intent hands it the mobile extra that verify checked.
        Activity form = TestApp.open(SignUpActivity_.class, signUp);
        ((EditText) form.findViewById(R.id.edit_firstname)).setText("Kiran");
        ((EditText) form.findViewById(R.id.edit_lastname)).setText("Das");
        EditText email = form.findViewById(R.id.edit_email);
        // An address without a top-level domain must be refused with a dialog, and the store must
        // still hold no account for the mobile.
        email.setText("kiran@example");
        form.findViewById(R.id.sign_up).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Invalid email address"));
        assertNull(TestApp.store().account("9000000302"));

        email.setText("kiran@example.com");
        form.findViewById(R.id.sign_up).performClick();
        assertEquals(MainActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        // The account exists only after a valid submit, and the saved user carries both the email
        // and the verified mobile.
        assertNotNull(TestApp.store().account("9000000302"));
        assertEquals("kiran@example.com", Util.getUser(form).getEmailid());
        assertEquals("9000000302", Util.getUser(form).getPhone());
    }
}
