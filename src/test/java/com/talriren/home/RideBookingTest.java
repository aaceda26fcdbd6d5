/*
 * Exercises booking on the home screen end to end against the test backend. Each test gets a fresh
 * rider with two cars, a main activity launched with that rider's ride state, and a map that
 * counts as ready once a GPS fix fills the pickup field. Helpers pick places, choose a payment
 * mode, book, and feed the server's queued pushes back into the app. Tests assert on labels, map
 * markers and polylines, dialogs and store records, and teardown closes any ride still active so
 * the next test starts with none.
 */
package com.talriren.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.talriren.AppSettings;
import com.talriren.BookedDriverDetail;
import com.talriren.DriveMeApplication;
import com.talriren.GooglePrediction;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.network.RestClient;
import com.talriren.pendingBill.PendingBillActivity_;
import com.talriren.selectPlace.SelectPlaceActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.RideApi;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Booking a driver on the home screen (jobs 9-17): the places, car, route and fare, the search,
 * coupon, payment mode and booking, the ride's pushes and its cancellation.
 */
@RunWith(RobolectricTestRunner.class)
public class RideBookingTest {
    /**
     * Static so the count survives across the per-test instances JUnit creates, giving each test a
     * distinct mobile number.
     */
    private static int riders;
    private final Store store = TestApp.store();
    private User user;
    private ActivityController<MainActivity_> main;
    private HomeFragment home;
    private GoogleMap map;

    /**
     * A rider with two cars (a manual Swift, an automatic Creta), signed in on the device with the
     * wallet not linked; the home screen as the launcher opens it; a GPS fix in Koramangala.
     */
    @Before
    public void home() throws Exception {
        TestApp.host();
        // The Citrus session is static, so signing out first keeps a wallet linked in an earlier
        // test from carrying over.
        CitrusClient.getInstance(null).signOut(null);
        // With riders at 0 the first call yields 9700000001; %05d pads the counter to five digits,
        // so every number stays ten digits long up to 99999 riders.
        String mobile = String.format("97000%05d", ++riders);
        TestApp.register(mobile);
        String id = store.account(mobile).getUserId();
        // Each call blocks on its first reply, so both cars exist before the main screen loads the
        // rider.
        RestClient.service().addUserCar(id, "1", "1", "1", "", "", "", "", null, "KA01AB1234").toBlocking().first();
        RestClient.service().addUserCar(id, "2", "2", "4", "", "", "", "", null, "KA01CD5678").toBlocking().first();
        user = TestApp.account(mobile);
        // The launch intent carries the rider's ride state as JSON under NOTI_DATA.
        main = Robolectric.buildActivity(MainActivity_.class, new Intent().putExtra("first_ride", "no")
                .putExtra("NOTI_DATA", new Gson().toJson(user.getUser_ride_state()))).setup();
        home = main.get().homeFragment;
        // A one-element array lets the lambda hand the map out, since a captured local must be
        // effectively final.
        GoogleMap[] ready = new GoogleMap[1];
        ((SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.map_container)).getMapAsync(m -> ready[0] = m);
        TestApp.fix();
        // Waiting for both the map and a non-empty pickup label ensures the fix has been shown
        // before any test starts.
        TestApp.waitFor(() -> ready[0] != null && !text(R.id.txt_pickup).isEmpty());
        map = ready[0];
    }

    /** The app ends; the driver closes a ride left open, as one does once paid. */
    @After
    public void close() {
        main.pause().stop().destroy();
        // isRideActive is static, so it must be cleared here or a booking test would leave the
        // next test with a ride in progress.
        DriveMeApplication.isRideActive = false;
        Store.Ride ride = store.activeRide(user.getUserId());
        // Only a ride still active gets the closing push; a test that never books leaves nothing
        // to close.
        if (ride != null) {
            RideApi.push(store, ride.getRideId(), 26);
        }
    }

    private String text(int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        home.getView().findViewById(id).performClick();
    }

    /**
     * Collects the position of every marker whose title matches exactly, so callers can take the
     * first one or check that there is none.
     */
    private List<LatLng> markers(String title) {
        List<LatLng> at = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals(title)) {
                at.add(marker.getPosition());
            }
        }
        return at;
    }

    /** Taps the pickup or drop field and picks the first place the typed letters find. */
    private void pick(int field, String typed) throws Exception {
        click(field);
        // The tap starts the picker by intent, and TestApp.open builds that activity from the
        // started intent.
        SelectPlaceActivity_ picker = TestApp.open(SelectPlaceActivity_.class, TestApp.started());
        ((EditText) picker.findViewById(R.id.search)).setText(typed);
        ListView list = picker.findViewById(R.id.searched_places);
        // The result list fills after typing, so row 0 is tapped only once a prediction with place
        // type 0 is there.
        TestApp.waitFor(() -> ((GooglePrediction) list.getAdapter().getItem(0)).getPlaceType() == 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Waiting for the picker to finish keeps later steps from running while it is still open.
        TestApp.waitFor(picker::isFinishing);
    }

    /** Drop at Indiranagar, then the search for a driver, which opens the book-ride panel. */
    private void searched() throws Exception {
        pick(R.id.txt_drop, "indira");
        click(R.id.btn_search_driver);
        TestApp.waitFor(home::isBookdRideStateVisible);
    }

    private void payBy(int mode) {
        ((Spinner) home.getView().findViewById(R.id.spinner_payment_mode)).setSelection(mode);
        // Idling runs the spinner's selection callback, which opens the confirmation dialog that
        // is tapped next.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
    }

    private Store.Ride booked() throws Exception {
        click(R.id.btn_book_ride);
        // The ride exists in the store once booking succeeds, but the driver details arrive with
        // the pushes queued for the rider, so those are delivered before waiting for the driver's
        // name.
        TestApp.waitFor(() -> store.activeRide(user.getUserId()) != null);
        deliverPushes();
        TestApp.waitFor(() -> !text(R.id.txt_driver_name).isEmpty());
        // The ride is read again so the caller gets the record with its driver assigned.
        return store.activeRide(user.getUserId());
    }

    /** The dispatch moves the ride on; GCM delivers the pushes the server sent. */
    private void deliverPushes(Store.Ride ride, int... types) {
        // Each type is pushed in the order given, then delivered along with anything else queued
        // for the rider.
        for (int type : types) {
            RideApi.push(store, ride.getRideId(), type);
        }
        deliverPushes();
    }

    private void deliverPushes() {
        // Every push queued for the rider is handed to the app; idling the main looper afterwards
        // runs the UI updates they post before the caller asserts.
        for (String data : store.takePushes(user.getUserId())) {
            TestApp.push(data);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pickupAtTheFixDropPickedRouteFareCarsAndDriversNearThePickup() throws Exception {
        assertEquals("Current location", text(R.id.txt_pickup));
        // The pickup marker sits at the GPS fix; the push test later expects the same coordinates
        // as the user location stored on the server.
        assertEquals(new LatLng(12.9352, 77.6245), markers("Pickup").get(0));
        assertEquals("Maruti Suzuki Swift (Manual)", text(R.id.txt_car));

        pick(R.id.txt_drop, "indira");
        TestApp.waitFor(() -> !text(R.id.txt_fare_estimate).isEmpty());
        assertEquals("Indiranagar, Bengaluru, Karnataka, India", text(R.id.txt_drop));
        assertEquals(new LatLng(12.9719, 77.6412), markers("Drop").get(0));
        // The polyline's point at index 1 must equal the drop marker's position.
        assertEquals(markers("Drop").get(0), map.getPolylines().get(0).getPoints().get(1));
        assertEquals("4.5 km", text(R.id.txt_ride_distance));
        assertEquals("11 mins", text(R.id.txt_ride_time));
        assertEquals("Approx. fare Rs. 199.00 (Manual)", text(R.id.txt_fare_estimate));

        click(R.id.txt_car);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView cars = ((DialogFragment) home.getChildFragmentManager().findFragmentByTag("UserCarDialog_"))
                .getDialog().findViewById(R.id.list_cars);
        assertEquals(3, cars.getAdapter().getCount());
        // The dialog lists three rows; picking row 1 switches to the Creta and changes the
        // estimate to the automatic fare.
        cars.performItemClick(cars.getAdapter().getView(1, null, cars), 1, 1);
        assertEquals("Hyundai Creta (Automatic)", text(R.id.txt_car));
        assertEquals("Approx. fare Rs. 249.00 (Automatic)", text(R.id.txt_fare_estimate));

        click(R.id.btn_search_driver);
        TestApp.waitFor(() -> !text(R.id.txt_driver_eta).isEmpty());
        assertEquals("book_ride_state", home.getHomeFragmentCurrentState());
        // The ETA varies, so only its form is checked; "mins?" accepts both "1 min" and "5 mins".
        assertTrue(text(R.id.txt_driver_eta).matches("Driver is \\d+ mins? away"));
        assertFalse(markers("Driver").isEmpty());
    }

    @Test
    public void couponAndCardPaymentGoWithTheBooking() throws Exception {
        searched();
        ((EditText) home.getView().findViewById(R.id.edt_coupon)).setText("FIRSTRIDE");
        click(R.id.btn_apply_coupon);
        TestApp.waitFor(() -> text(R.id.txt_coupon_status).equals("Coupon applied"));
        // Mode 1 of the spinner is stored as card payment, as the assertion on the ride shows.
        payBy(1);

        Store.Ride ride = booked();
        assertEquals("driver_booked_state", home.getHomeFragmentCurrentState());
        // The booked driver is kept in preferences as JSON; decoding it ties the mobile label on
        // screen to the driver the store assigned.
        BookedDriverDetail driver = new Gson().fromJson(AppSettings.getValue(main.get(), AppSettings.PREF_DRIVER_PROFILE, ""), BookedDriverDetail.class);
        assertEquals(ride.getDriverId(), driver.getDriver_id());
        assertEquals(driver.getDriver_mobile(), text(R.id.txt_driver_mobile));
        assertEquals("1", ride.getCouponId());
        assertEquals("Credit/Debit Card", ride.getPaymentMethod());
        assertTrue(DriveMeApplication.isRideActive);
    }

    @Test
    public void refusedCouponIsShownAndNotBooked() throws Exception {
        searched();
        ((EditText) home.getView().findViewById(R.id.edt_coupon)).setText("WALLET100");
        click(R.id.btn_apply_coupon);
        TestApp.waitFor(() -> !text(R.id.txt_coupon_status).isEmpty());
        assertEquals("This coupon is valid only when you pay by Citrus Wallet", text(R.id.txt_coupon_status));
        // Without payBy, the booking goes as cash and without the refused coupon.
        Store.Ride ride = booked();
        assertNull(ride.getCouponId());
        assertEquals("Cash", ride.getPaymentMethod());
    }

    @Test
    public void walletNeedsSigningInAndTheMinimumBalance() throws Exception {
        searched();
        View wallet = main.get().findViewById(R.id.containerCitrus);
        // Back is pressed and the overlay is checked as gone, so its later visibility comes from
        // the wallet booking.
        main.get().onBackPressed();
        assertEquals(View.GONE, wallet.getVisibility());
        // Mode 2 is the wallet; booking with it while signed out opens the Citrus sign-in overlay.
        payBy(2);
        click(R.id.btn_book_ride);
        TestApp.waitFor(() -> wallet.getVisibility() == View.VISIBLE);
        wallet.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> wallet.findViewById(R.id.rl_otp_container_citrus).getVisibility() == View.VISIBLE);
        TestApp.typeOtp(wallet, "1234");
        wallet.findViewById(R.id.btn_submit).performClick();
        // With the default unpaid stub, the newly linked wallet leads to a recharge prompt instead
        // of a booking.
        TestApp.waitFor(() -> TestApp.dialogText().contains("Recharge"));

        click(R.id.btn_book_ride);
        // The next booking is refused below the minimum balance, and no ride is created.
        TestApp.waitFor(() -> TestApp.dialogText().contains("Min Balance Required is Rs. 200"));
        assertNull(store.activeRide(user.getUserId()));
        // A 500.00 balance is above the Rs. 200 minimum, so the next booking goes through with
        // wallet payment.
        CitrusClient.payments = new CitrusClient.Payments() {
            public String pay(String kind, Amount amount) {
                return null;
            }

            public Amount balance() {
                return new Amount("500.00");
            }
        };
        try {
            assertEquals("Citrus Wallet", booked().getPaymentMethod());
        } finally {
            CitrusClient.payments = CitrusClient.UNPAID;
        }
    }

    @Test
    public void pendingBillIsShownInsteadOfBooking() throws Exception {
        // An unpaid bill of 250 makes the booking tap show a dialog with "Rs. 250.0" instead of
        // creating a ride.
        store.addPendingBill(user.getUserId(), 250, "Hinjewadi", "Camp", "2024-05-01");
        searched();
        click(R.id.btn_book_ride);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(TestApp.dialogText().contains("Rs. 250.0"));
        assertNull(store.activeRide(user.getUserId()));
    }

    @Test
    public void pushesMoveTheRideOnWhilePositionsAreSent() throws Exception {
        searched();
        Store.Ride ride = booked();
        // After the driver moves in the store a new fix is taken; the test waits for the driver
        // marker at the new spot and checks the store holds the rider's fix.
        store.moveDriver(ride.getDriverId(), new double[]{12.94, 77.63});
        TestApp.fix();
        TestApp.waitFor(() -> markers("Driver").get(0).equals(new LatLng(12.94, 77.63)));
        assertEquals("12.9352,77.6245", store.userLocation(user.getUserId()));
        TestApp.waitFor(() -> text(R.id.txt_ride_status).matches("Your driver is on the way\nDriver is \\d+ mins? away"));

        // The asserted statuses show that type 2 brings arrival with cancel shown, type 4 the ride
        // under way with cancel hidden, and type 5 the end of the ride.
        deliverPushes(ride, 2);
        assertEquals("Your driver has arrived", text(R.id.txt_ride_status));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.btn_cancel_ride).getVisibility());

        deliverPushes(ride, 4);
        assertEquals("On the move", text(R.id.txt_ride_status));
        assertEquals(View.GONE, home.getView().findViewById(R.id.btn_cancel_ride).getVisibility());
        Chronometer usage = home.getView().findViewById(R.id.chronometer_usage);
        // A Chronometer ticks only while its window is visible, so this call starts it before the
        // looper advances 61 seconds.
        usage.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // The prefix accepts 00:01:00 through 00:01:09, which allows for the exact starting
        // instant; the text doubles as the failure message.
        assertTrue(usage.getText().toString(), usage.getText().toString().startsWith("00:01:0"));

        deliverPushes(ride, 5);
        assertEquals("Ride ended. Your bill is on its way.", text(R.id.txt_ride_status));
    }

    @Test
    public void cancelWithAReasonOpensTheCancellationBill() throws Exception {
        searched();
        Store.Ride ride = booked();
        deliverPushes(ride, 2);
        click(R.id.btn_cancel_ride);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        RadioGroup group = reasons.findViewById(R.id.rg_cancel_reason);
        // The reason at index 1 is the one the store must record as "My plans changed".
        group.getChildAt(1).performClick();
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Confirming starts the pending-bill screen as a cancellation bill and ends the ride
        // locally.
        Intent bill = TestApp.started();
        assertEquals(PendingBillActivity_.class.getName(), bill.getComponent().getClassName());
        assertEquals("CANCEL_BILL", bill.getStringExtra("BILL_TYPE"));
        assertEquals("My plans changed", ride.getCancelReason());
        assertFalse(DriveMeApplication.isRideActive);
        PendingBillActivity_ screen = TestApp.open(PendingBillActivity_.class, bill);
        assertEquals("59.00", ((TextView) screen.findViewById(R.id.tvtopay)).getText().toString());
        assertEquals("search_state", main.get().homeFragment.getHomeFragmentCurrentState());
    }

    @Test
    public void searchFindingNoDriverNearThePickupSaysSo() throws Exception {
        // A searched pickup moves the pickup marker to the chosen place; with no driver near it,
        // the search shows a dialog and home stays in the search state.
        pick(R.id.txt_pickup, "electronic");
        assertEquals(new LatLng(12.8452, 77.6602), markers("Pickup").get(0));
        pick(R.id.txt_drop, "indira");
        click(R.id.btn_search_driver);
        TestApp.waitFor(() -> TestApp.dialogText().contains("No driver is available near your pickup right now."));
        assertEquals("search_state", home.getHomeFragmentCurrentState());
    }
}
