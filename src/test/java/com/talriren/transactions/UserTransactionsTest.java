/*
 * Robolectric test of UserTransactionActivity_. Two trips are added to the store, the from and to
 * dates are set through the activity's DatePickerDialogs, and submitting lists the trips inside
 * that range. pick() and submit() share the activity and list fields, so the test assigns both
 * fields before calling either helper. The test checks three cases: an empty list before any range
 * is submitted, one trip for a valid range, and an empty list with the server's message for a
 * reversed range.
 */
package com.talriren.transactions;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserTransactionsTest {
    private UserTransactionActivity_ activity;
    private ListView list;

    private void pick(int field, int year, int month, int day) throws Exception {
        activity.findViewById(field).performClick();
        // The picker opens asynchronously, so the wait needs both the right dialog type and the
        // dialog actually showing.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 appears as 03 in the field's text.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog closing marks that the chosen date was written into the field.
        TestApp.waitFor(() -> !picker.isShowing());
    }

    private void submit() throws Exception {
        ListAdapter before = list.getAdapter();
        activity.findViewById(R.id.submit).performClick();
        // A new adapter object, not a changed count, marks the reply; comparing references still
        // works when both the old and new lists are empty.
        TestApp.waitFor(() -> list.getAdapter() != before);
    }

    @Test
    public void pickedRangeListsTheRidesInIt() throws Exception {
        User user = TestApp.signIn();
        TestApp.store().addTrip(user.getUserId(), "MG Road", "Airport", "2024-03-02 09:15:00", "420");
        TestApp.store().addTrip(user.getUserId(), "Airport", "MG Road", "2024-03-20 18:40:00", "380");
        activity = Robolectric.buildActivity(UserTransactionActivity_.class).setup().get();
        list = activity.findViewById(R.id.listViewTransactions);
        TestApp.waitFor(() -> list.getAdapter() != null);
        // Trips exist in the store, yet the list stays empty until a range is submitted.
        assertEquals(0, list.getAdapter().getCount());

        pick(R.id.from, 2024, 2, 1);
        pick(R.id.to, 2024, 2, 10);
        assertEquals("2024-03-10", ((TextView) activity.findViewById(R.id.to)).getText().toString());
        assertEquals("2024-03-01", ((TextView) activity.findViewById(R.id.from)).getText().toString());
        // Only the trip inside the range comes back, and its fare is shown as Rs. 420/-.
        submit();
        assertEquals(1, list.getAdapter().getCount());
        TextView charges = list.getAdapter().getView(0, null, list).findViewById(R.id.transactionRideCharges);
        assertEquals("Rs. 420/-", charges.getText().toString());

        // A range that ends before it starts: the server's message, and an empty list.
        pick(R.id.from, 2024, 2, 25);
        // Moving the from date past the to date makes the range reversed; the server refuses it
        // with a message and the list is emptied.
        submit();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("The from date is after the to date", TestApp.shownMessage());
    }
}
