/*
 * Drives the bill screen from a push. The bill push is posted, notification 1001 is tapped, and
 * the bill activity that follows is checked for the user's email and the total to two decimals.
 * Payment results come back through receiveResult: a refused one leaves the pending bill in the
 * store, and a paid one removes it and starts driver feedback. The second test seeds a pending
 * bill and shows that booking first asks for it to be settled.
 */
package com.talriren.pendingBill;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.fenrorio.sdkui.ui.activities.CitrusUIActivity;
import com.google.gson.JsonParser;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.driverfeedback.DriverFeedBackActivity_;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ride bill: shown from the RAISE_BILL push and paid by card; a pending bill settled before
 * the next booking. The payment service answers unpaid, and the bill then stays.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * Set in signIn and loaded again by the second test once the store holds a bill.
     */
    private User user;

    @Before
    public void signIn() {
        TestApp.host();
        user = TestApp.account("9000000701");
    }

    @Test
    public void billFromThePushIsPaidByCardAndStaysWhileUnpaid() throws Exception {
        String push = TestApp.billedRide(user, "Credit/Debit Card");
        // The expected total is read from the push itself, from the first entry of its details
        // array, so the check follows whatever amount the billed ride carries.
        String total = new JsonParser().parse(push).getAsJsonObject().getAsJsonArray("details").get(0)
                .getAsJsonObject().get("total_amount").getAsString();
        TestApp.push(push);
        NotificationManager notifications = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(notifications).getNotification(1001).contentIntent).getSavedIntent();
        TestApp.open(MainActivity_.class, tap);
        Activity bill = TestApp.follow();
        assertEquals(PendingBillActivity_.class, bill.getClass());
        TestApp.waitFor(() -> "asha@example.com".equals(((TextView) bill.findViewById(R.id.email)).getText().toString()));
        // For example, a total of "250" is expected on screen as "250.00".
        assertEquals(String.format("%.2f", Double.parseDouble(total)), ((TextView) bill.findViewById(R.id.tvtopay)).getText().toString());

        bill.findViewById(R.id.accept_pay).performClick();
        Intent sheet = TestApp.started();
        assertEquals(CitrusUIActivity.class.getName(), sheet.getComponent().getClassName());
        shadowOf(bill).receiveResult(sheet, Activity.RESULT_OK, TestApp.refused());
        // The pending bill is keyed by user and ride, so the ride id is taken from the user's
        // unrated ride.
        String rideId = TestApp.store().unratedRide(user.getUserId(), false).getRideId();
        assertNotNull(TestApp.store().pendingBill(user.getUserId(), rideId));

        shadowOf(bill).receiveResult(sheet, Activity.RESULT_OK, TestApp.paid(total));
        assertEquals(DriverFeedBackActivity_.class.getName(), TestApp.started().getComponent().getClassName());
        assertNull(TestApp.store().pendingBill(user.getUserId(), rideId));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
        bill.findViewById(R.id.call_icon).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(bill).getLastRequestedPermission();
        // Answers request code 103 with a denial; the last request staying the same object shows
        // that the denial did not start a new permission request.
        bill.onRequestPermissionsResult(103, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(bill).getLastRequestedPermission());
    }

    @Test
    public void pendingBillIsSettledBeforeBooking() throws Exception {
        Store.Bill bill = TestApp.store().addPendingBill(user.getUserId(), 250, "Koramangala", "MG Road", "01 May 2024");
        // Loads the account again after the store gains the bill, before home is opened.
        user = TestApp.account("9000000701");
        MainActivity_ home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        home.homeFragment.getView().findViewById(R.id.btn_book_ride).performClick();
        // The dialog shows the amount as a double, so 250 appears as "250.0", the same form the
        // payment sheet later receives as key_amount.
        assertTrue(TestApp.dialogText().contains("Rs. 250.0\nRecharge Wallet"));

        TestApp.dialogView(R.id.btnSdk).performClick();
        Intent sheet = TestApp.started();
        assertEquals("250.0", sheet.getStringExtra("key_amount"));
        shadowOf(home).receiveResult(sheet, Activity.RESULT_OK, TestApp.refused());
        assertNotNull(TestApp.store().pendingBill(user.getUserId(), bill.getRideId()));
        shadowOf(home).receiveResult(sheet, Activity.RESULT_OK, TestApp.paid("250.00"));
        // Unlike in the first test, the removal is waited for, so it may complete after
        // receiveResult returns.
        TestApp.waitFor(() -> TestApp.store().pendingBill(user.getUserId(), bill.getRideId()) == null);
    }
}
