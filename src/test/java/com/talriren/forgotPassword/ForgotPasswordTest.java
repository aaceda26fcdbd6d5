/*
 * Walks the forgot-password flow from the sign-in screen. An unregistered number is refused with a
 * toast before the registered number is sent. The OTP the store recorded for that number is typed
 * into the OTP screen. On the update screen a mismatched confirmation is refused before the
 * matching one leads to OTP sign-in and changes the stored password.
 */
package com.talriren.forgotPassword;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.otp.OTPActivity_;
import com.talriren.signin.SignInActivity_;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;
import com.talriren.updatepassword.UpdatePasswordActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * A forgotten password: the OTP sent to the mobile, then a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void passwordIsResetThroughTheOtpSentToTheMobile() throws Exception {
        TestApp.register("9000000401");
        // Each screen is reached by following the activity the previous tap started, so the class
        // checks prove the order of the flow.
        TestApp.open(SignInActivity_.class, null).findViewById(R.id.tv_forgot_password).performClick();
        Activity forgot = TestApp.follow();
        EditText mobile = forgot.findViewById(R.id.edit_forgotpasswordNumber);
        mobile.setText("9000000409");
        forgot.findViewById(R.id.button_submit).performClick();
        // String.valueOf keeps the check from throwing on a null toast text while no toast has
        // been shown yet.
        TestApp.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not registered"));
        mobile.setText("9000000401");
        forgot.findViewById(R.id.button_submit).performClick();

        Activity otp = TestApp.follow();
        assertEquals(OTPActivity_.class, otp.getClass());
        ((EditText) otp.findViewById(R.id.edit_receivedOTPNumber)).setText(TestApp.store().lastOtp("9000000401"));
        otp.findViewById(R.id.button_proceed).performClick();

        Activity update = TestApp.follow();
        assertEquals(UpdatePasswordActivity_.class, update.getClass());
        ((EditText) update.findViewById(R.id.edit_enterNewPassword)).setText("new secret");
        EditText confirm = update.findViewById(R.id.edit_confirmNewPassword);
        // The confirmation differs by one letter, which must be refused before anything is saved.
        confirm.setText("new secre");
        update.findViewById(R.id.update_password).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Passwords Do Not Match!"));
        confirm.setText("new secret");
        update.findViewById(R.id.update_password).performClick();
        Intent signIn = TestApp.started();
        assertEquals(SignInWithOTPActivity_.class.getName(), signIn.getComponent().getClassName());
        assertEquals("new secret", TestApp.store().account("9000000401").getPassword());
    }
}
