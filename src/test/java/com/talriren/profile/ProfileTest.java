/*
 * Opens the profile from the home drawer header and checks what it shows, an edit saved both
 * locally and on the server, removal of the photo, and logout. Each test registers the same mobile
 * first. profile() loads the account again just before opening home, so anything put in the store
 * before that call, such as the photo, is what the screen reads.
 */
package com.talriren.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.Constants;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.splash.SplashActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * My profile, opened from the drawer's header: shown, edited, its photo removed, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String MOBILE = "9000000901";
    private User user;

    @Before
    public void signIn() {
        TestApp.host();
        TestApp.register(MOBILE);
    }

    /**
     * Clicking the header before its listener is attached would do nothing, hence the first wait;
     * the wait on the verification label marks that the profile data has been bound.
     */
    private Activity profile() throws Exception {
        user = TestApp.account(MOBILE);
        MainActivity_ home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        TestApp.waitFor(() -> home.findViewById(R.id.profile_header).hasOnClickListeners());
        home.findViewById(R.id.profile_header).performClick();
        Activity profile = TestApp.follow();
        assertEquals(ProfileActivity_.class, profile.getClass());
        TestApp.waitFor(() -> ((TextView) profile.findViewById(R.id.verification)).getText().length() > 0);
        return profile;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileIsShownAndEdited() throws Exception {
        Activity profile = profile();
        // The leading space is part of the label's text.
        assertEquals(" (Not verified)", text(profile, R.id.verification));
        assertEquals(MOBILE, text(profile, R.id.mobile));

        ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.edit, 0);
        Activity edit = TestApp.follow();
        ((EditText) edit.findViewById(R.id.firstname)).setText("Anita");
        ((EditText) edit.findViewById(R.id.email)).setText("anita@example.com");
        ((EditText) edit.findViewById(R.id.address)).setText("4th Block, Koramangala");
        edit.findViewById(R.id.save).performClick();
        // The saved values are checked only once the edit screen is finishing.
        TestApp.waitFor(edit::isFinishing);
        assertEquals("anita@example.com", Util.getUser(edit).getEmailid());
        // Signs in again against the service to read back the user record, which shows that the
        // edit reached the server and not only local storage.
        User onServer = com.talriren.network.RestClient.service().signin(MOBILE, "secret", "", "", "", "", "", "",
                "normal", 1, "", "", "", "", "").toBlocking().first().getResponse().get(0);
        assertEquals("Anita 4th Block, Koramangala", onServer.getFirstname() + " " + onServer.getAddress());
    }

    @Test
    public void photoIsRemovedAndLogoutEndsTheSession() throws Exception {
        String userId = TestApp.store().account(MOBILE).getUserId();
        TestApp.store().setProfilePhoto(userId, "photo.png", new byte[]{1}, Constants.BASE_URL + "/profile_images/photo.png");
        Activity profile = profile();
        profile.findViewById(R.id.imgRemoveProfile).performClick();
        TestApp.waitFor(() -> profile.findViewById(R.id.imgRemoveProfile).getVisibility() == View.GONE);
        // The local user's image becomes an empty string, not null.
        assertEquals("", Util.getUser(profile).getImage());

        profile.findViewById(R.id.btn_logout_profile).performClick();
        // Confirming the dialog is what logs out; the checks below cover the server's signed-in
        // flag, the local user and the stored user data preference.
        TestApp.dialogView(R.id.btnPositive).performClick();
        assertEquals(SplashActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        assertFalse(TestApp.store().account(MOBILE).isSignedIn());
        assertNull(Util.getUser(profile));
        assertEquals("", AppSettings.getValue(profile, AppSettings.PREF_USER_DATA, ""));
    }
}
