/*
 * Robolectric tests of AddressActivity_, opened for the home or work address in add or update
 * mode, with the current address in its intent. pick() types letters into the search, waits until
 * the first suggestion carries the expected place id and taps it. That tap must save the address
 * and finish the screen, and the saved result is then read back through Util. One test adds,
 * changes and removes the home address; the other shows the no-data panel for a search with no
 * matches.
 */
package com.talriren.updateAddress;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.Constants;
import com.talriren.GooglePrediction;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * The application context, used both for building intents and for reading the saved addresses
     * back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        TestApp.signIn();
    }

    private AddressActivity_ open(int forAddress, int addOrUpdate, String address) {
        // All three extras go through the generated intent builder; the address is passed as an
        // empty string when adding.
        return Robolectric.buildActivity(AddressActivity_.class, AddressActivity_.intent(app)
                .extra(Constants.INTENT_FOR_ADDRESS, forAddress)
                .extra(Constants.INTENT_ADD_UPDATE_ADDRESS, addOrUpdate)
                .extra(Constants.INTENT_TAG_ADDRESS, address).get()).setup().get();
    }

    /** Types the letters and taps the first suggestion once it is the expected place. */
    private void pick(AddressActivity_ activity, String letters, String placeId) throws Exception {
        ((EditText) activity.findViewById(R.id.search)).setText(letters);
        ListView list = activity.findViewById(R.id.searched_places);
        // Waiting until the first row is the expected place, rather than merely until rows appear,
        // ensures the tap selects the place the test asserts on.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && placeId.equals(((GooglePrediction) list.getAdapter().getItem(0)).getPlaceId()));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The screen finishing marks the save as done before Util is read.
        TestApp.waitFor(activity::isFinishing);
    }

    @Test
    public void homeAddressIsAddedChangedAndRemoved() throws Exception {
        pick(open(Constants.INTENT_VALUE_HOME_ADDRESS, Constants.INTENT_VALUE_ADD, ""), "indira", "blr-indiranagar");
        // The saved home address carries the place's full description and the home_address tag.
        ModifyAddressParams home = Util.getUserHomeAddress(app);
        assertEquals("Indiranagar, Bengaluru, Karnataka, India", home.getAddress());
        assertEquals("home_address", home.getTag());

        // Update mode receives the current address in its intent and shows the UPDATE HOME title.
        AddressActivity_ update = open(Constants.INTENT_VALUE_HOME_ADDRESS, Constants.INTENT_VALUE_UPDATE, home.getAddress());
        assertEquals("UPDATE HOME", ((TextView) update.findViewById(R.id.title)).getText().toString());
        pick(update, "jaya", "blr-jayanagar");
        ModifyAddressParams changed = Util.getUserHomeAddress(app);
        // The id is unchanged after the edit, so an update replaces the saved address rather than
        // adding another.
        assertEquals(home.getId(), changed.getId());
        assertEquals("Jayanagar, Bengaluru, Karnataka, India", changed.getAddress());

        AddressActivity_ remove = open(Constants.INTENT_VALUE_HOME_ADDRESS, Constants.INTENT_VALUE_UPDATE, changed.getAddress());
        // The remove panel deletes the address; once the screen finishes, no home address is left.
        remove.findViewById(R.id.linear_remove_address).performClick();
        TestApp.waitFor(remove::isFinishing);
        assertNull(Util.getUserHomeAddress(app));
    }

    @Test
    public void searchFindingNothingShowsTheNoDataPanel() throws Exception {
        // Work address in add mode; the search text used below is expected to match no place.
        AddressActivity_ activity = open(Constants.INTENT_VALUE_WORK_ADDRESS, Constants.INTENT_VALUE_ADD, "");
        ((EditText) activity.findViewById(R.id.search)).setText("xyzzy");
        ListView list = activity.findViewById(R.id.searched_places);
        // The adapter being set, even with no rows, marks that the search finished.
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_no_data).getVisibility());
        // A search without results must save nothing.
        assertNull(Util.getUserWorkAddress(app));
    }
}
