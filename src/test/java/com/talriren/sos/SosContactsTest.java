/*
 * Robolectric tests of the SOS contact screens against the server reached through RestClient.
 * Contacts are seeded or read directly with blocking calls, while SOSActivity1_ lists them and
 * SOSAddActivity_ adds or edits one. The list offers its add button with two contacts and hides it
 * at five, and an empty list shows the no-data panel. Each test first signs a user in, and that
 * user's id keys every server call. After a save, both the server's list and the user returned by
 * Util.getUser are checked.
 */
package com.talriren.sos;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.UserSOS;
import com.talriren.Util;
import com.talriren.addSos.SOSAddActivity_;
import com.talriren.network.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosContactsTest {
    /**
     * Set before each test by TestApp.signIn; its id scopes every contact added or read on the
     * server.
     */
    private User user;

    @Before
    public void signIn() {
        user = TestApp.signIn();
    }

    private void addOnServer(String name) {
        // toBlocking().first() waits for the observable's first item, so the contact exists before
        // any screen opens; only the name varies between seeded contacts.
        RestClient.service().addSOSDetails(name, "Friend", "9876543210", user.getUserId()).toBlocking().first();
    }

    private List<UserSOS> onServer() {
        // Reads the server's list directly, bypassing the screens, so assertions see what was
        // actually stored.
        return RestClient.service().getSOSDetails(user.getUserId()).toBlocking().first().getResponse();
    }

    private ListView openList() throws Exception {
        // setup() takes the activity through create, start and resume; its adapter is only set
        // once the contacts arrive, hence the wait.
        SOSActivity1_ activity = Robolectric.buildActivity(SOSActivity1_.class).setup().get();
        ListView list = activity.findViewById(R.id.list_sos);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void listShowsTheContactsTheServerHolds() throws Exception {
        addOnServer("Asha");
        addOnServer("Ravi");
        ListView list = openList();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 holds the second contact added, so the list must keep the order in which the
        // contacts were added.
        assertEquals("Ravi", ((UserSOS) list.getAdapter().getItem(1)).getName());
        // The add button sits in the list's parent view; with two contacts it stays visible.
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.addsos).getVisibility());
    }

    @Test
    public void addIsOfferedOnlyBelowFiveContacts() throws Exception {
        // Five is the limit: at a count of 5 the add button must be GONE, while the test above
        // shows it visible at 2.
        for (int i = 0; i < 5; i++) {
            addOnServer("Contact " + i);
        }
        ListView list = openList();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.addsos).getVisibility());
    }

    @Test
    public void firstContactIsAddedFromTheEmptyListAndStored() throws Exception {
        SOSActivity1_ sos = Robolectric.buildActivity(SOSActivity1_.class).setup().get();
        // With no contacts there are no rows to wait on, so the no-data panel turning visible
        // marks the end of loading.
        TestApp.waitFor(() -> sos.findViewById(R.id.linear_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sos.findViewById(R.id.addsos).getVisibility());
        sos.findViewById(R.id.addsos).performClick();
        // Robolectric records the started intent without launching it, so the add screen is built
        // by hand from that intent.
        Intent add = shadowOf(sos).getNextStartedActivity();
        SOSAddActivity_ activity = Robolectric.buildActivity(SOSAddActivity_.class, add).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("Meera");
        ((EditText) activity.findViewById(R.id.relation)).setText("Sister");
        ((EditText) activity.findViewById(R.id.phone)).setText("9123456780");
        activity.findViewById(R.id.save).performClick();
        // The screen finishing marks the save as complete; the server and the stored user are read
        // only after that.
        TestApp.waitFor(activity::isFinishing);

        assertEquals("Meera", onServer().get(0).getName());
        // The relation must reach the locally saved user as well, not only the server.
        assertEquals("Sister", Util.getUser(activity).getUsersSos().get(0).getRelation());
    }

    @Test
    public void tappedContactIsEditedOnTheServer() throws Exception {
        addOnServer("Asha");
        ListView list = openList();
        // performItemClick needs a row view, which is built from the adapter for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // This intent is read from the application's shadow, whereas the add case reads it from
        // the activity's shadow.
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(edit);

        SOSAddActivity_ activity = Robolectric.buildActivity(SOSAddActivity_.class, edit).setup().get();
        EditText name = activity.findViewById(R.id.name);
        assertEquals("Asha", name.getText().toString());
        // Opened from the row's intent, the form is prefilled with the contact and shows the
        // update button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update).getVisibility());
        name.setText("Asha K");
        activity.findViewById(R.id.update).performClick();
        TestApp.waitFor(activity::isFinishing);

        List<UserSOS> contacts = onServer();
        // Still one contact after the edit: an update must change the existing entry, not add a
        // second.
        assertEquals(1, contacts.size());
        assertEquals("Asha K", contacts.get(0).getName());
    }

    @Test
    public void missingFieldsAreReportedInOrderAndNothingIsSent() throws Exception {
        // Built with no intent, the form is in add mode and shows the save button.
        SOSAddActivity_ activity = Robolectric.buildActivity(SOSAddActivity_.class).setup().get();
        Button save = activity.findViewById(R.id.save);
        ((EditText) activity.findViewById(R.id.phone)).setText("9123456780");
        // Only the phone is filled, so the name message comes first; once the name is set, the
        // relation message follows, so the checks run name then relation.
        save.performClick();
        assertEquals("Please Enter Name Of SOS Alert Receiver!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.name)).setText("Meera");
        save.performClick();
        assertEquals("Please Enter Relationship With SOS Alert Receiver!", ShadowToast.getTextOfLatestToast());
        // Failed checks neither finish the screen nor reach the server.
        assertFalse(activity.isFinishing());
        assertTrue(onServer().isEmpty());
    }
}
