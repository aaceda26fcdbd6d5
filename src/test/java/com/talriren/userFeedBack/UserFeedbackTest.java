package com.talriren.userFeedBack;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback about the app, from the home screen's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFeedbackTest {

    @Test
    public void feedbackIsSentForTheSignedInUser() throws Exception {
        User user = TestApp.account("9000001001");
        MainActivity_ home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.feedback, 0);
        Activity feedback = TestApp.follow();
        feedback.findViewById(R.id.save).performClick();
        assertTrue(TestApp.dialogText().contains("Please Enter Feedback !!"));

        ((EditText) feedback.findViewById(R.id.edtFeedbackText)).setText(" Drivers are on time ");
        feedback.findViewById(R.id.save).performClick();
        TestApp.waitFor(feedback::isFinishing);
        List<Store.Feedback> all = TestApp.store().feedback();
        assertEquals(user.getUserId(), all.get(all.size() - 1).getUserId());
        assertEquals("Drivers are on time", all.get(all.size() - 1).getMessage());
    }

    @Test
    public void aReplyArrivingAfterTheScreenTurnedReachesNoDetachedScreen() throws Exception {
        TestApp.account("9000001002");
        ActivityController<UserFeedbackActivity_> screen = Robolectric.buildActivity(UserFeedbackActivity_.class).setup();
        ((EditText) screen.get().findViewById(R.id.edtFeedbackText)).setText("Clean cars");
        int sent = TestApp.store().feedback().size();
        screen.get().findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        TestApp.waitFor(() -> TestApp.store().feedback().size() > sent);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
