/*
 * Checks that the push token reaches the server only after sign-in. Opening the OTP sign-in screen
 * runs the registration service, which stores a token but leaves it marked unsent. After
 * TestApp.account supplies a user and the screen is opened again, rerunning the services records
 * the same token in the store for that user and sets the sent flag.
 */
package com.talriren.notification;

import android.content.SharedPreferences;

import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The push token: registered with the server once a user is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @Test
    public void tokenIsSentForTheSignedInUser() throws Exception {
        TestApp.startServer();
        TestApp.open(SignInWithOTPActivity_.class, null);
        assertTrue(TestApp.runServices().contains("RegistrationIntentService"));
        SharedPreferences prefs = NotificationPreferences.prefs(RuntimeEnvironment.getApplication());
        String token = prefs.getString("notification_registration_token", "");
        // Before sign-in the token must exist and must not yet be marked as sent.
        assertTrue(!token.isEmpty() && !prefs.getBoolean("sentTokenToServer", false));

        User user = TestApp.account("9000000501");
        TestApp.open(SignInWithOTPActivity_.class, null);
        TestApp.runServices();
        // The token sent is the one stored before sign-in, not a new one.
        assertEquals(token, TestApp.store().gcmToken(user.getUserId()));
        assertTrue(prefs.getBoolean("sentTokenToServer", false));
    }
}
