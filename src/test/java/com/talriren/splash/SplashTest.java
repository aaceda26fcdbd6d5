/*
 * Robolectric tests of SplashActivity_, the launch screen, against the test server. On a first
 * launch it records the service-area result and starts the slider, and the slider's skip leads to
 * OTP sign-in with OPERATION=LOGIN. With a stored user the splash screen signs in again and goes
 * home, or it goes back to sign-in once the password has been reset elsewhere. An installed
 * version older than the store's raises an update dialog and starts no other screen.
 */
package com.talriren.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.talriren.AppSettings;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.Slider.SliderActivity_;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: its checks, then the stored user's sign-in or, on a first launch, the service-area
 * check and the intro slider.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void host() {
        // Here startServer runs before host, the reverse of the order used in SignUpTest.
        TestApp.startServer();
        TestApp.host();
    }

    @Test
    public void firstLaunchChecksTheServiceAreaThenShowsTheSlider() throws Exception {
        SplashActivity_ splash = TestApp.open(SplashActivity_.class, null);
        // The slider is only expected after TestApp.fix() has been called.
        TestApp.fix();
        Intent slider = TestApp.started();
        assertEquals(SliderActivity_.class.getName(), slider.getComponent().getClassName());
        // The first launch stores IS_LOCAL as "local"; the empty default keeps a missing key from
        // passing the check.
        assertEquals("local", AppSettings.getValue(splash, "IS_LOCAL", ""));

        TestApp.open(SliderActivity_.class, slider).findViewById(R.id.tvskip).performClick();
        Intent signIn = TestApp.started();
        assertEquals(SignInWithOTPActivity_.class.getName(), signIn.getComponent().getClassName());
        assertEquals("LOGIN", signIn.getStringExtra("OPERATION"));
    }

    @Test
    public void storedUserIsSignedInAgainAndGoesHomeUnlessThePasswordChanged() throws Exception {
        // TestApp.account supplies a user with an existing account, so this launch skips the
        // slider.
        User user = TestApp.account("9000000101");
        TestApp.open(SplashActivity_.class, null);
        Intent home = TestApp.started();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // The extras are checked exactly as the home screen receives them: NOTI_DATA JSON holding
        // type 20, and first_ride set to yes.
        assertTrue(home.getStringExtra("NOTI_DATA").contains("\"type\":\"20\""));
        assertEquals("yes", home.getStringExtra("first_ride"));

        // A reset needs a confirmed OTP first; once the password changes, the saved credentials no
        // longer match, and the second launch lands on OTP sign-in.
        TestApp.store().confirmOtp(user.getPhone(), TestApp.store().newOtp(user.getPhone()));
        TestApp.store().resetPassword(user.getPhone(), "changed elsewhere");
        TestApp.open(SplashActivity_.class, null);
        assertEquals(SignInWithOTPActivity_.class.getName(), TestApp.started().getComponent().getClassName());
    }

    @Test
    public void olderVersionThanTheStoresIsAskedToUpdate() throws Exception {
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Lowering the installed version name makes it older than the store's, which must trigger
        // the update dialog.
        installed.versionName = "0.9";
        TestApp.open(SplashActivity_.class, null);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(TestApp.dialogText().contains("New version available"));
        // Sleeping 4.5 seconds and idling the main looper runs any delayed work, so the null check
        // proves the splash screen never moves on while the update is pending.
        Thread.sleep(4500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
