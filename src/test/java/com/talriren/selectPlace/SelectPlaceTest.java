/*
 * Opens the place picker and checks that typed text lists matching places nearest the stored
 * location first. Picking one posts a selection event on the shared bus, carrying the picker's
 * location type, address and coordinates. Home and work rows are checked too: a missing place
 * opens the address screen to add it, and a stored one can be edited through its delete icon or
 * picked directly. The test class subscribes to the bus itself and collects each posted event in a
 * list.
 */
package com.talriren.selectPlace;

import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.talriren.AppSettings;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.GooglePrediction;
import com.talriren.R;
import com.talriren.SelectedPlaceRecievedEvent;
import com.talriren.TestApp;
import com.talriren.updateAddress.AddressActivity_;
import com.talriren.updateAddress.ModifyAddressParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectPlaceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by placeSelected as events arrive; JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<SelectedPlaceRecievedEvent> posted = new ArrayList<>();

    @Subscribe
    public void placeSelected(SelectedPlaceRecievedEvent event) {
        posted.add(event);
    }

    @Before
    public void setUp() {
        TestApp.signIn();
        BusProvider.instance().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance from collecting events posted during later tests.
        BusProvider.instance().unregister(this);
    }

    private ListView openPicker(int locationType) {
        Intent intent = SelectPlaceActivity_.intent(app).locationType(locationType).get();
        // Returns only the results list; the search box is reached through the list's parent.
        return Robolectric.buildActivity(SelectPlaceActivity_.class, intent).setup().get().findViewById(R.id.searched_places);
    }

    private void pick(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Waits until at least one event has been posted, so a tap that posts nothing must not go
        // through this helper.
        TestApp.waitFor(() -> !posted.isEmpty());
    }

    @Test
    public void typedLettersSuggestPlacesNearestFirstAndThePickedOneIsPosted() throws Exception {
        AppSettings.setValue(app, AppSettings.PREF_LAT_LNG, "18.52,73.85");
        ListView list = openPicker(2);
        ((EditText) ((android.view.View) list.getParent()).findViewById(R.id.search)).setText("phoe");
        TestApp.waitFor(() -> ((GooglePrediction) list.getAdapter().getItem(0)).getPlaceType() == 0);

        assertEquals(4, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("Phoenix Marketcity", name.getText().toString());
        // With the stored location at 18.52,73.85, Phoenix Marketcity at 18.5622,73.9167 ranks
        // first, and row 1 is a different match with its own place id.
        assertEquals("bom-phoenix", ((GooglePrediction) list.getAdapter().getItem(1)).getPlaceId());
        pick(list, 0);

        SelectedPlaceRecievedEvent event = posted.get(0);
        // The event carries the same type the picker was opened with.
        assertEquals(2, event.getTypeCurrentOrDestination());
        assertEquals("Phoenix Marketcity, Viman Nagar, Pune, Maharashtra, India", event.getPlace().getAddress());
        Location location = event.getPlace().getLocation();
        assertEquals(18.5622, location.getLatitude(), 1e-6);
        assertEquals(73.9167, location.getLongitude(), 1e-6);
    }

    @Test
    public void homeAndWorkRowsPickTheStoredPlaceOrOpenTheAddressScreen() throws Exception {
        ModifyAddressParams home = new ModifyAddressParams();
        home.setAddress("Koramangala, Bengaluru, Karnataka, India");
        home.setPlace_id("blr-koramangala");
        AppSettings.setValue(app, AppSettings.PREF_USER_HOME, new Gson().toJson(home));
        ListView list = openPicker(1);

        // With a home place stored and none for work, row 0 is home and row 1 offers to add work.
        TextView workName = list.getAdapter().getView(1, null, list).findViewById(R.id.name);
        assertEquals("ADD WORK", workName.getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressActivity_.class.getName(), add.getComponent().getClassName());
        assertEquals(Constants.INTENT_VALUE_WORK_ADDRESS, add.getIntExtra(Constants.INTENT_FOR_ADDRESS, 0));
        assertEquals(Constants.INTENT_VALUE_ADD, add.getIntExtra(Constants.INTENT_ADD_UPDATE_ADDRESS, 0));
        // Opening the address screen posts no selection.
        assertTrue(posted.isEmpty());

        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.INTENT_VALUE_HOME_ADDRESS, edit.getIntExtra(Constants.INTENT_FOR_ADDRESS, 0));
        assertEquals(Constants.INTENT_VALUE_UPDATE, edit.getIntExtra(Constants.INTENT_ADD_UPDATE_ADDRESS, 0));

        // Picking the stored home row posts it like a search result, with type 1 from the picker.
        pick(list, 0);
        assertEquals(1, posted.get(0).getTypeCurrentOrDestination());
        assertEquals(12.9352, posted.get(0).getPlace().getLocation().getLatitude(), 1e-6);
    }
}
