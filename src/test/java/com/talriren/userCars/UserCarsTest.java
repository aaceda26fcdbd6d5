/*
 * Robolectric tests of the user's car screens. UserCarsActivity_ lists the cars the server holds,
 * and tapping a row opens a dialog that leads to edit or delete. AddUserCarActivity_ builds a car
 * from picker dialogs that the server fills, then saves it or updates it. Cars are seeded and read
 * through RestClient with blocking calls, and results are checked both on the server and on the
 * user that Util.getUser returns. Every test first signs in and initializes Fresco. The picker
 * dialogs are child fragments of the form fragment in R.id.container, found by tag, and pick()
 * relies on that.
 */
package com.talriren.userCars;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.network.RestClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCarsTest {
    /**
     * A fresh folder for each test, which the rule deletes afterwards, serves as the native
     * library directory.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by TestApp.signIn before each test; its id keys every car added or read on the server.
     */
    private User user;

    @Before
    public void signIn() throws Exception {
        user = TestApp.signIn();
        // The host's part, as on a device: Fresco needs the application's native library folder.
        Application app = RuntimeEnvironment.getApplication();
        // Must be set before Fresco.initialize; the folder is left empty.
        app.getApplicationInfo().nativeLibraryDir = tmp.newFolder().getPath();
        Fresco.initialize(app);
    }

    /** A Maruti Suzuki (make 1) with manual transmission (type 1); model 1 Swift, 2 Baleno. */
    private void addOnServer(String modelId, String carNo) {
        // toBlocking().first() returns once the server has replied, so the car exists before a
        // screen opens; only the model id and car number vary.
        RestClient.service().addUserCar(user.getUserId(), "1", "1", modelId, "", "", "", "", null, carNo).toBlocking().first();
    }

    private List<UserCar> onServer() {
        // Reads the server's cars directly, so assertions see what was stored rather than what a
        // screen shows.
        return RestClient.service().getUserCars(user.getUserId()).toBlocking().first().getResponse();
    }

    private ListView openList(ActivityController<UserCarsActivity_> controller) throws Exception {
        // The adapter is only set once the cars arrive, so the list is returned after the wait.
        ListView list = controller.setup().get().findViewById(R.id.list_view);
        TestApp.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the row, then Edit or Delete in the dialog; returns the intent of the screen started. */
    private Intent tapRowThen(ListView list, int position, int choice) {
        // The row view is built from the adapter, and the position is passed for both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The tap opens a dialog, and its edit or delete view is clicked by id.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // For edit this is the form's intent; for delete the caller ignores it.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the field, waits for its picker dialog filled from the server, and picks a row. */
    private void pick(AddUserCarActivity_ activity, int field, String dialog, int position) throws Exception {
        activity.findViewById(field).performClick();
        // The form fragment is looked up once, because its child fragment manager holds the picker
        // dialogs.
        Fragment form = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The dialog fragment appears only after its list has come from the server.
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag(dialog) != null);
        ListView list = form.getChildFragmentManager().findFragmentByTag(dialog).getView().findViewById(R.id.list_cars);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The dialog fragment being removed marks the chosen row as applied to the form.
        TestApp.waitFor(() -> form.getChildFragmentManager().findFragmentByTag(dialog) == null);
    }

    private String text(AddUserCarActivity_ activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String latestMessage() {
        // Validation messages appear in the app's own dialog and are read from its tvMessage view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void listShowsTheCarsTheServerHolds() throws Exception {
        addOnServer("1", "KA01AB1234");
        // A car with an empty number is still listed.
        addOnServer("2", "");
        ListView list = openList(Robolectric.buildActivity(UserCarsActivity_.class));
        assertEquals(2, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        // The row title joins the make and model names resolved from the seeded ids.
        assertEquals("Maruti Suzuki Swift", title.getText().toString());
        // Loading the list also saves the cars on the local user.
        assertEquals(2, Util.getUser(list.getContext()).getUsersCar().size());
    }

    @Test
    public void addedCarIsSavedStoredAndListed() throws Exception {
        ActivityController<UserCarsActivity_> cars = Robolectric.buildActivity(UserCarsActivity_.class).setup();
        View noCars = cars.get().findViewById(R.id.linear_no_data);
        // With no cars, the no-data panel turning visible marks the end of loading.
        TestApp.waitFor(() -> noCars.getVisibility() == View.VISIBLE);
        cars.get().findViewById(R.id.addcar).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AddUserCarActivity_ activity = Robolectric.buildActivity(AddUserCarActivity_.class, add).setup().get();

        // Pickers are filled as type, make, then model; the validation test shows that make is
        // refused until a type is set and model until a make is set.
        pick(activity, R.id.cartype, "CarTypeDialog", 1);            // Automatic
        pick(activity, R.id.carmake, "CarMakeDialog", 1);            // Hyundai
        pick(activity, R.id.carmodel, "CarModelDialog", 1);          // Creta
        // These two taps reveal the extra insurance and number fields before they are filled.
        activity.findViewById(R.id.add_more_option).performClick();
        activity.findViewById(R.id.add_more_car_details).performClick();
        ((EditText) activity.findViewById(R.id.insurance)).setText("POL-77");
        ((EditText) activity.findViewById(R.id.carNo)).setText("KA05MN4321");
        // The insurance company and type also come from server-filled picker dialogs.
        pick(activity, R.id.insuranceCompany, "InsuranceCompanyTypeDialog", 1);
        pick(activity, R.id.insuranceType, "InsuranceTypeDialog", 0);
        activity.findViewById(R.id.expirydate).performClick();
        // The expiry picker is a DialogFragment on the activity's own fragment manager, under the
        // datePicker tag, unlike the form's child pickers.
        TestApp.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("datePicker") != null);
        DatePickerDialog date = (DatePickerDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("datePicker")).getDialog();
        // Months are zero-based, so month 2 shows as 03, and the wait on the field's text confirms
        // the date was applied.
        date.updateDate(2027, 2, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> text(activity, R.id.expirydate).equals("2027-03-31"));
        activity.findViewById(R.id.save).performClick();
        // The server is read only once the screen is finishing.
        TestApp.waitFor(activity::isFinishing);

        // The server returns names for the chosen ids: transmission, make, model, insurer and
        // insurance type all come back as text.
        UserCar car = onServer().get(0);
        assertEquals("Automatic", car.getCar_name());
        assertEquals("Hyundai Creta", car.getMake_name() + " " + car.getModel_name());
        assertEquals("New India Assurance Comprehensive", car.getIns_company_name() + " " + car.getIns_type());
        assertEquals("POL-77 2027-03-31 KA05MN4321", car.getIns_no() + " " + car.getExp_date() + " " + car.getCar_no());
        assertEquals("KA05MN4321", Util.getUser(activity).getUsersCar().get(0).getCar_no());
        // Pausing and resuming the list screen must bring in the car just saved.
        cars.pause().resume();
        assertEquals(1, ((ListView) cars.get().findViewById(R.id.list_view)).getAdapter().getCount());
    }

    @Test
    public void tappedCarIsEditedOnTheServer() throws Exception {
        addOnServer("1", "KA01AB1234");
        ListView list = openList(Robolectric.buildActivity(UserCarsActivity_.class));
        // The edit intent opens the form prefilled with the seeded model and number.
        Intent edit = tapRowThen(list, 0, R.id.edit);
        AddUserCarActivity_ activity = Robolectric.buildActivity(AddUserCarActivity_.class, edit).setup().get();
        assertEquals("Swift", text(activity, R.id.carmodel));
        assertEquals("KA01AB1234", text(activity, R.id.carNo));

        pick(activity, R.id.carmodel, "CarModelDialog", 1);          // Baleno
        ((EditText) activity.findViewById(R.id.carNo)).setText("KA01AB9999");
        // Update, not save: the server must still hold a single car, now changed.
        activity.findViewById(R.id.update).performClick();
        TestApp.waitFor(activity::isFinishing);

        List<UserCar> cars = onServer();
        assertEquals(1, cars.size());
        assertEquals("Baleno KA01AB9999", cars.get(0).getModel_name() + " " + cars.get(0).getCar_no());
        // The local user's car list reflects the edit as well.
        assertEquals("Baleno", Util.getUser(activity).getUsersCar().get(0).getModel_name());
    }

    @Test
    public void tappedCarIsDeleted() throws Exception {
        addOnServer("1", "KA01AB1234");
        addOnServer("2", "KA02CD5678");
        ListView list = openList(Robolectric.buildActivity(UserCarsActivity_.class));
        // Delete starts no screen and the list refreshes in place, so the wait is on the row
        // count.
        tapRowThen(list, 0, R.id.delete);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1);

        // The remaining row is the second seeded car, so it was the first row that was removed.
        assertEquals("KA02CD5678", ((UserCar) list.getAdapter().getItem(0)).getCar_no());
        assertEquals(1, onServer().size());
        // The server and the local user both drop to one car.
        assertEquals(1, Util.getUser(list.getContext()).getUsersCar().size());
    }

    @Test
    public void missingFieldsAreReportedInOrderAndNothingIsSent() throws Exception {
        AddUserCarActivity_ activity = Robolectric.buildActivity(AddUserCarActivity_.class).setup().get();
        // With nothing picked, both save and the make field report the transmission message, so
        // the type is checked first.
        activity.findViewById(R.id.save).performClick();
        assertEquals(Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE, latestMessage());
        activity.findViewById(R.id.carmake).performClick();
        assertEquals(Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE, latestMessage());

        // Once a type is picked, the model field and save both report the make message next.
        pick(activity, R.id.cartype, "CarTypeDialog", 0);
        activity.findViewById(R.id.carmodel).performClick();
        assertEquals(Error_Messages_Hash_Map.CAR_MAKE_MESSAGE, latestMessage());
        activity.findViewById(R.id.save).performClick();
        assertEquals(Error_Messages_Hash_Map.CAR_MAKE_MESSAGE, latestMessage());
        // Failed validation keeps the screen open and sends nothing to the server.
        assertFalse(activity.isFinishing());
        assertTrue(onServer().isEmpty());
    }
}
