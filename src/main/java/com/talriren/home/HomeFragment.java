/*
 * Drives the rider's home screen through a HomeFragmentState and four panels, of which showPanel
 * keeps one visible at a time. Actions push parameters into PublishSubjects, each exposed through
 * bindObservable by a HomeView or MapRouteView method for its subscriber to turn into requests;
 * results come back through the matching callbacks, most of them on the UI thread and ignored once
 * detached. Location fixes move the pickup while searching, and a second subscription sends the
 * user's position and asks for the driver's while a ride is booked. Ride pushes arrive on the Otto
 * bus in rideStateChanged, which maps notification types to states for showState. init must run
 * first: it registers on the bus and creates the location provider and the payment-mode list that
 * later calls use.
 */
package com.talriren.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BookRideParams;
import com.talriren.BookedDriverDetail;
import com.talriren.BusProvider;
import com.talriren.CarType;
import com.talriren.Constants;
import com.talriren.DriveMeApplication;
import com.talriren.DriverLocationParams;
import com.talriren.ETARideCost;
import com.talriren.Locations;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.SelectedPlaceRecievedEvent;
import com.talriren.UserCancelRideDetails;
import com.talriren.UserCanelRideParams;
import com.talriren.UserCar;
import com.talriren.UserCarDialog_;
import com.talriren.UserCarRecievedEvent;
import com.talriren.UserLocation;
import com.talriren.UserLocationParams;
import com.talriren.UserRideState;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverObjects.DriverSearchResult;
import com.talriren.driverObjects.SearchDriverParams;
import com.talriren.driverObjects.SearchedDriver;
import com.talriren.home.Adapters.CustomPaymentModeSpinner;
import com.talriren.home.Dialogs.payment_mode_change_confirm_dialog;
import com.talriren.logout.LogoutParams;
import com.talriren.mapRoute.Legs;
import com.talriren.mapRoute.RouteResponse;
import com.talriren.mapRoute.Step;
import com.talriren.network.ApiResponse;
import com.talriren.notification.NotificationPreferences;
import com.talriren.notification.NotificationType;
import com.talriren.notification.events.PushType;
import com.talriren.pendingBill.PendingBillActivity_;
import com.talriren.selectPlace.SelectPlaceActivity_;
import com.talriren.splash.SplashActivity_;
import com.talriren.userCars.AddUserCarActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;
import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The home screen: a map with the pickup, the drop and the drivers, and the ride booking in steps
 * (search panel, book-ride panel, booking, the booked ride), plus the road side assistance panel
 * at the bottom. Built by MainActivity with the ride state of the launch as its arguments; the
 * pushes of the ride arrive on the bus.
 */
@EFragment(R.layout.home_fragment)
public class HomeFragment extends BaseFragment implements HomeView, MapRouteView {

    /**
     * Request code passed to Utility.makeRequest and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 101;
    /**
     * Positions of paymentModes. The wallet entry reads "Citrus Wallet,balance".
     */
    private static final int PAY_CASH = 0;
    private static final int PAY_CARD = 1;
    /**
     * get_citrus_amount rewrites the entry at this index, so the order built in setUpPaymentModes
     * must stay cash, card, wallet.
     */
    private static final int PAY_WALLET = 2;

    /**
     * 1 while the road side assistance panel is slid up, else 0. MainActivity reads it on Back.
     */
    public int heightValue = 0;

    /**
     * The book-ride panel (route, driver ETA, fare, coupon, payment mode). Visible only in the
     * "book_ride_state".
     */
    @ViewById(R.id.linear_eta_details)
    public LinearLayout linear_eta_details;

    /**
     * The ride state of the launch (PushType JSON), when MainActivity was started with one.
     */
    @FragmentArg(Constants.INTENT_RIDE_STATE_NOTIFICATION)
    String rideStateJson;

    @ViewById(R.id.linear_search)
    LinearLayout linearSearch;
    @ViewById(R.id.txt_pickup)
    TextView txtPickup;
    @ViewById(R.id.txt_drop)
    TextView txtDrop;
    @ViewById(R.id.txt_car)
    TextView txtCar;

    @ViewById(R.id.txt_ride_distance)
    TextView txtRideDistance;
    @ViewById(R.id.txt_ride_time)
    TextView txtRideTime;
    @ViewById(R.id.txt_driver_eta)
    TextView txtDriverEta;
    @ViewById(R.id.txt_fare_estimate)
    TextView txtFareEstimate;
    @ViewById(R.id.edt_coupon)
    EditText edtCoupon;
    @ViewById(R.id.txt_coupon_status)
    TextView txtCouponStatus;
    @ViewById(R.id.spinner_payment_mode)
    Spinner spinnerPaymentMode;

    @ViewById(R.id.linear_booking)
    LinearLayout linearBooking;

    @ViewById(R.id.linear_driver_details)
    LinearLayout linearDriverDetails;
    @ViewById(R.id.img_driver)
    SimpleDraweeView imgDriver;
    @ViewById(R.id.txt_driver_name)
    TextView txtDriverName;
    @ViewById(R.id.txt_driver_mobile)
    TextView txtDriverMobile;
    @ViewById(R.id.txt_ride_status)
    TextView txtRideStatus;
    @ViewById(R.id.chronometer_usage)
    Chronometer chronometerUsage;
    @ViewById(R.id.btn_cancel_ride)
    Button btnCancelRide;

    @ViewById(R.id.linear_rsa_options)
    LinearLayout linearRsaOptions;

    /**
     * Each subject is one request stream: a method here calls onNext and the matching getter wraps
     * it in bindObservable. A PublishSubject does not replay, so a value sent before anything
     * subscribes is lost.
     */
    private PublishSubject<SearchDriverParams> searchDriverSubject = PublishSubject.create();
    private PublishSubject<String> allCarsSubject = PublishSubject.create();
    private PublishSubject<BookRideParams> bookRideSubject = PublishSubject.create();
    private PublishSubject<UserCanelRideParams> cancelRideSubject = PublishSubject.create();
    private PublishSubject<String> etaRideCostSubject = PublishSubject.create();
    private PublishSubject<CouponParams> couponSubject = PublishSubject.create();
    private PublishSubject<UserLocationParams> userLocationSubject = PublishSubject.create();
    private PublishSubject<DriverLocationParams> driverLocationSubject = PublishSubject.create();
    private PublishSubject<LogoutParams> logoutSubject = PublishSubject.create();
    private PublishSubject<RouteParams> routeSubject = PublishSubject.create();
    /**
     * Carries a driver-to-pickup route request, reusing RouteParams, for the driver's time to the
     * pickup.
     */
    private PublishSubject<RouteParams> driverLogTimeSubject = PublishSubject.create();

    private ReactiveLocationProvider locationProvider;
    /**
     * The home screen's own fixes (pickup at the current location); stopped while paused.
     */
    private Subscription locationSubscription;
    /**
     * The fixes sent to the server while a ride is active.
     */
    private Subscription rideLocationSubscription;

    private GoogleMap map;
    private Marker pickupMarker;
    private Marker dropMarker;
    private Marker driverMarker;
    /**
     * Markers of the last driver search; cleared on the next search and when showState shows the
     * booked ride.
     */
    private List<Marker> searchedDriverMarkers = new ArrayList<>();
    /**
     * Only one route line is kept; mapRouteSucceeded removes the old one before adding the new
     * one.
     */
    private Polyline routeLine;

    /**
     * Read by getHomeFragmentCurrentState, locationUpdated and getDriverLogTimeSucceeded. The
     * panel shown can differ from it: the book-ride panel is shown while state is still SEARCH.
     */
    private HomeFragmentState state = HomeFragmentState.SEARCH;
    private LatLng currentLatLng;
    private LatLng pickupLatLng;
    private LatLng dropLatLng;
    /**
     * Kept so mapReady can place the driver marker when the driver was known before the map was.
     */
    private LatLng driverLatLng;
    private String pickupName;
    private String dropName;
    /**
     * The pickup follows the current location until a place is picked for it.
     */
    private boolean pickupIsCurrent = true;
    private UserCar selectedCar;
    private List<CarType> carTypes = new ArrayList<>();
    private List<ETARideCost> rideCosts = new ArrayList<>();
    private String distanceText;
    /**
     * Id of the last accepted coupon, cleared on each coupon result and sent with the booking;
     * null means no coupon.
     */
    private String couponId;
    private ArrayList<String> paymentModes;
    private CustomPaymentModeSpinner paymentModeAdapter;
    /**
     * Index of the confirmed payment mode; the spinner's own selection differs from it while the
     * confirm dialog is open.
     */
    private int paymentModePosition = PAY_CASH;
    /**
     * Set from ride pushes; driver position requests go out only while it is non-null.
     */
    private String rideId;
    /**
     * The reason checked in the cancel dialog.
     */
    private String cancelReason = "";

    @AfterViews
    void init() {
        // Order matters: the bus registration here is undone in onDestroyView, and
        // setUpPaymentModes and selectedCar are set before the launch ride state is applied and
        // before any click.
        BusProvider.instance().register(this);
        locationProvider = new ReactiveLocationProvider(getActivity());
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map fragment is created in code and placed in map_container; the map arrives later,
        // so every marker call goes through placeMarker, which waits for it.
        getChildFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(HomeFragment$$Lambda$4.lambdaFactory$(this));

        setUpPaymentModes();
        // The user's first car is the default choice.
        if (user.getUsersCar() != null && !user.getUsersCar().isEmpty()) {
            selectedCar = user.getUsersCar().get(0);
        }
        showSelectedCar();
        // Asks for the car types; getAllCarsSucceeded fills carTypes so the car label can show the
        // type name.
        allCarsSubject.onNext(user.getUserId());

        // Search is shown first, and the launch push, if any, moves the screen on from there.
        showSearchState();
        if (rideStateJson != null) {
            rideStateChanged(new Gson().fromJson(rideStateJson, PushType.class));
        }

        // Without the location permission it is requested, and updates start in
        // onRequestPermissionsResult once granted.
        if (Utility.checkPerMission(new String[]{"LOCATION"})) {
            locationSubscription = bindObservable(locationProvider.getUpdatedLocation(locationRequest()))
                    .subscribe(HomeFragment$$Lambda$1.lambdaFactory$(this));
        } else {
            Utility.makeRequest(getActivity(), new String[]{"LOCATION"}, LOCATION_REQUEST, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Updates start only if the permission is now held; a refusal leaves the screen without
        // fixes and the pickup unset until a place is picked.
        if (requestCode == LOCATION_REQUEST && Utility.checkPerMission(new String[]{"LOCATION"})) {
            locationSubscription = bindObservable(locationProvider.getUpdatedLocation(locationRequest()))
                    .subscribe(HomeFragment$$Lambda$6.lambdaFactory$(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fixes stopped in onPause start again; the first start is init's.
        if (locationProvider != null && (locationSubscription == null || locationSubscription.isUnsubscribed())
                && Utility.checkPerMission(new String[]{"LOCATION"})) {
            // A null provider means init has not run; a live subscription is not replaced, so
            // resuming never doubles the updates.
            locationSubscription = bindObservable(locationProvider.getUpdatedLocation(locationRequest()))
                    .subscribe(HomeFragment$$Lambda$7.lambdaFactory$(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the home fixes stop here; the ride subscription keeps sending while paused and ends
        // in onDestroyView or when the ride ends.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.instance().unregister(this);
        stopRideLocationUpdates();
    }

    private LocationRequest locationRequest() {
        // A fix every 10000 ms (10 s), used by both the home and the ride subscriptions.
        return LocationRequest.create().setInterval(10000);
    }

    /**
     * Markers set before the map existed were skipped by placeMarker, so they are placed here from
     * the kept points; the camera goes to the pickup, else the current location, at zoom 15.
     */
    void mapReady(GoogleMap googleMap) {
        map = googleMap;
        pickupMarker = placeMarker(pickupMarker, pickupLatLng, getString(R.string.home_pickup));
        dropMarker = placeMarker(dropMarker, dropLatLng, getString(R.string.home_drop));
        driverMarker = placeMarker(driverMarker, driverLatLng, getString(R.string.home_driver));
        LatLng at = pickupLatLng != null ? pickupLatLng : currentLatLng;
        if (at != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(at, 15));
        }
    }

    /**
     * A fix of the home screen. While the pickup is the current location and no booking is under
     * way, the pickup moves with it.
     */
    void locationUpdated(Location location) {
        // The fix is saved first, so it is stored even when the pickup no longer follows it.
        Util.saveLatLng(getActivity(), location);
        currentLatLng = Locations.toLatLng(location);
        // The pickup moves only while it follows the current location, state is SEARCH and the
        // book-ride panel is hidden, so a shown route and fare do not shift under the user.
        if (pickupIsCurrent && state == HomeFragmentState.SEARCH && !isBookdRideStateVisible()) {
            // Only the first fix moves the camera and asks for a route; later fixes move the
            // pickup without a new route.
            boolean first = pickupLatLng == null;
            setPickup(currentLatLng, getString(R.string.home_current_location));
            addressOfPickup(currentLatLng);
            if (first) {
                if (map != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
                }
                requestRoute();
            }
        }
    }

    /**
     * Names the current-location pickup by its address, when the Geocoder knows one.
     */
    @Background
    void addressOfPickup(LatLng at) {
        try {
            // Runs off the UI thread because Geocoder blocks while it looks up; at most one
            // address is asked for. Failures are printed and the pickup keeps its generic name.
            List<Address> addresses = new Geocoder(getActivity(), Locale.getDefault()).getFromLocation(at.latitude, at.longitude, 1);
            if (!addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                pickupAddressFound(at, addresses.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @UiThread
    @IgnoredWhenDetached
    void pickupAddressFound(LatLng at, String address) {
        // The address is applied only if the pickup still follows the current location and has not
        // moved since the lookup began, so a late answer for an older fix is dropped.
        if (pickupIsCurrent && at.equals(pickupLatLng)) {
            setPickup(at, address);
        }
    }

    /**
     * Keeps the point, the name, the label and the marker in step; the route is not requested
     * here, callers do that.
     */
    private void setPickup(LatLng at, String name) {
        pickupLatLng = at;
        pickupName = name;
        txtPickup.setText(name);
        pickupMarker = placeMarker(pickupMarker, at, getString(R.string.home_pickup));
    }

    private void setDrop(LatLng at, String name) {
        dropLatLng = at;
        dropName = name;
        txtDrop.setText(name);
        dropMarker = placeMarker(dropMarker, at, getString(R.string.home_drop));
    }

    /**
     * Returns the marker to keep: unchanged when there is no map or no point, a new one the first
     * time, else the same one moved. Callers must store the result.
     */
    private Marker placeMarker(Marker marker, LatLng at, String title) {
        if (map == null || at == null) {
            return marker;
        }
        if (marker == null) {
            return map.addMarker(new MarkerOptions().position(at).title(title));
        }
        marker.setPosition(at);
        return marker;
    }

    @Click(R.id.btn_current_location)
    void useCurrentLocation() {
        // The pickup follows fixes again; the route is requested at once only if a fix is already
        // known.
        pickupIsCurrent = true;
        if (currentLatLng != null) {
            setPickup(currentLatLng, getString(R.string.home_current_location));
            addressOfPickup(currentLatLng);
            requestRoute();
        }
        // The home subscription is restarted rather than kept, so a stopped one comes back
        // whenever the permission is held.
        if (locationSubscription != null) {
            locationSubscription.unsubscribe();
        }
        if (Utility.checkPerMission(new String[]{"LOCATION"})) {
            locationSubscription = bindObservable(locationProvider.getUpdatedLocation(locationRequest()))
                    .subscribe(HomeFragment$$Lambda$8.lambdaFactory$(this));
        }
    }

    // ---- Job 9: pickup and drop ----

    @Click(R.id.txt_pickup)
    void pickPickup() {
        // The picker's answer comes back on the bus as a SelectedPlaceRecievedEvent carrying this
        // type.
        SelectPlaceActivity_.intent(this).locationType(1).start();
    }

    @Click(R.id.txt_drop)
    void pickDrop() {
        SelectPlaceActivity_.intent(this).locationType(2).start();
    }

    /**
     * The place picker's answer: type 1 is the pickup, 2 the drop.
     */
    @Subscribe
    public void placeSelected(SelectedPlaceRecievedEvent event) {
        // A place without a location is ignored.
        if (event.getPlace() == null || event.getPlace().getLocation() == null) {
            return;
        }
        LatLng at = Locations.toLatLng(event.getPlace().getLocation());
        if (event.getTypeCurrentOrDestination() == 1) {
            // A picked pickup stops following fixes until the current-location button is pressed.
            pickupIsCurrent = false;
            setPickup(at, event.getPlace().getAddress());
        } else if (event.getTypeCurrentOrDestination() == 2) {
            setDrop(at, event.getPlace().getAddress());
        }
        // Runs for either type; requestRoute does nothing until both points are set.
        requestRoute();
    }

    // ---- Job 10: car types and my cars ----

    @Override
    public Observable<String> getAllCars() {
        return bindObservable(allCarsSubject.asObservable());
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void getAllCarsSucceeded(ApiResponse<List<CarType>> response) {
        // A failed answer keeps the previous types.
        if (response.isSuccess() && response.getResponse() != null) {
            carTypes = response.getResponse();
            showSelectedCar();
            showFare();
        }
    }

    @Click(R.id.txt_car)
    void pickCar() {
        ArrayList<UserCar> cars = new ArrayList<>();
        if (user.getUsersCar() != null) {
            cars.addAll(user.getUsersCar());
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("USER_CARS", cars);
        UserCarDialog_.builder().arg(args).build()
                .show(getChildFragmentManager(), UserCarDialog_.class.getSimpleName());
    }

    /**
     * The car picker's answer; its last row ("ADD CAR", car id -1) opens the add-car screen.
     */
    @Subscribe
    public void carSelected(UserCarRecievedEvent event) {
        // The id is compared after trimming; the add-car screen opens and the current car is kept.
        if (event.getUserCar().getCar_id().trim().equals("-1")) {
            AddUserCarActivity_.intent(this).start();
            return;
        }
        selectedCar = event.getUserCar();
        showSelectedCar();
        showFare();
    }

    private void showSelectedCar() {
        if (selectedCar == null) {
            txtCar.setText(R.string.home_select_car);
        } else {
            txtCar.setText(selectedCar.getMake_name() + " " + selectedCar.getModel_name() + " (" + carTypeName(selectedCar.getCar_id()) + ")");
        }
    }

    /**
     * Looks the type up by the car's id; before the types arrive, or with no match, the car's own
     * name is used. Callers must have a selectedCar.
     */
    private String carTypeName(String carId) {
        for (CarType type : carTypes) {
            if (type.getId().equals(carId)) {
                return type.getName();
            }
        }
        return selectedCar.getCar_name();
    }

    // ---- Job 11: route, time and fare ----

    private void requestRoute() {
        if (pickupLatLng != null && dropLatLng != null) {
            // Points are sent as "lat,lng" texts from latLngText.
            routeSubject.onNext(new RouteParams(latLngText(pickupLatLng), latLngText(dropLatLng)));
        }
    }

    @Override
    public Observable<RouteParams> getRouteMap() {
        return bindObservable(routeSubject.asObservable());
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void mapRouteSucceeded(RouteResponse response) {
        // firstLeg gives null for a non-OK status or an empty route; the message is shown and the
        // old line and fare stay.
        Legs leg = firstLeg(response);
        if (leg == null) {
            Utility.showToast(getActivity(), getString(R.string.home_route), getString(R.string.home_no_route));
            return;
        }
        PolylineOptions line = new PolylineOptions().width(8).color(Color.BLUE);
        // Each step adds its start and end point, so the line is a chain of straight segments
        // between step ends.
        for (Step step : leg.getSteps()) {
            line.add(latLng(step.getStart_location()), latLng(step.getEnd_location()));
        }
        if (routeLine != null) {
            routeLine.remove();
        }
        // Without a map no line is drawn, but the texts and the fare request still go out.
        if (map != null) {
            routeLine = map.addPolyline(line);
            // Fits pickup and drop in view with 100 px of padding.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(
                    LatLngBounds.builder().include(pickupLatLng).include(dropLatLng).build(), 100));
        }
        // The distance text is kept because the booking sends it.
        distanceText = leg.getDistance().getText();
        txtRideDistance.setText(distanceText);
        // The duration value is in seconds: 125 s gives (125 + 59) / 60 = 3 minutes for the fare
        // request, 120 s gives 2.
        txtRideTime.setText(leg.getDurations().getText());
        // The fare is asked for the ride's whole minutes, rounded up.
        etaRideCostSubject.onNext(String.valueOf((leg.getDurations().getValue() + 59) / 60));
    }

    @Override
    public Observable<String> getETARideCost() {
        return bindObservable(etaRideCostSubject.asObservable());
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void eTARideCostSucceeded(ApiResponse<List<ETARideCost>> response) {
        if (response.isSuccess() && response.getResponse() != null) {
            // The whole list is kept, so a later car change shows its fare without a new request.
            rideCosts = response.getResponse();
            showFare();
        }
    }

    /**
     * The estimate of the chosen car's type.
     */
    private void showFare() {
        // The first cost whose car_id equals the chosen car's id wins; no car or no match clears
        // the estimate.
        for (ETARideCost cost : rideCosts) {
            if (selectedCar != null && cost.getCar_id().equals(selectedCar.getCar_id())) {
                txtFareEstimate.setText(getString(R.string.home_fare, cost.getRide_cost(), cost.getCar_name()));
                return;
            }
        }
        txtFareEstimate.setText("");
    }

    // ---- Job 12: search for a driver ----

    @Click(R.id.btn_search_driver)
    void searchForDriver() {
        // Both points and a car are needed; otherwise a toast and no request.
        if (pickupLatLng == null || dropLatLng == null) {
            Utility.showToast(getActivity(), getString(R.string.home_search_driver), getString(R.string.home_pick_places));
            return;
        }
        if (selectedCar == null) {
            Utility.showToast(getActivity(), getString(R.string.home_search_driver), getString(R.string.home_pick_car));
            return;
        }
        // The loader stays until searchDriverSucceeded or searchDriverError hides it.
        showLoader();
        searchDriverSubject.onNext(new SearchDriverParams(selectedCar.getCar_id(), latLngText(pickupLatLng), user.getUserId(),
                latLngText(dropLatLng), pickupName, dropName));
    }

    @Override
    public Observable<SearchDriverParams> searchDriver() {
        return bindObservable(searchDriverSubject.asObservable());
    }

    /**
     * Drivers found: their markers, the nearest one's time to the pickup, and the book-ride panel.
     * The balance details that come with them are kept for MainActivity's pending-bill check.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void searchDriverSucceeded(ApiResponse<List<DriverSearchResult>> response) {
        hideLoader();
        // A failure, an empty list or a first result without drivers shows the server's message;
        // only the first result is read.
        if (!response.isSuccess() || response.getResponse().isEmpty()
                || response.getResponse().get(0).getDriver_details().isEmpty()) {
            Utility.showToast(getActivity(), getString(R.string.home_search_driver), response.getMessage());
            return;
        }
        DriverSearchResult result = response.getResponse().get(0);
        // Balance details are stored in the user and saved, so MainActivity's pending-bill check
        // reads the latest values.
        if (result.getBalance_details() != null) {
            user.setBalance_details(result.getBalance_details());
            Util.setUser(getActivity(), user);
        }
        // Old markers go before new ones are placed, so repeated searches do not pile them up.
        for (Marker marker : searchedDriverMarkers) {
            marker.remove();
        }
        searchedDriverMarkers.clear();
        for (SearchedDriver driver : result.getDriver_details()) {
            // A driver with unreadable coordinates gives a null point, and with no point or no map
            // placeMarker returns the null passed in, so it is skipped.
            Marker marker = placeMarker(null, latLng(driver.getDriver_lat(), driver.getDriver_long()), getString(R.string.home_driver));
            if (marker != null) {
                searchedDriverMarkers.add(marker);
            }
        }
        // The first driver in the list is taken as the nearest.
        SearchedDriver nearest = result.getDriver_details().get(0);
        // Cleared until getDriverLogTimeSucceeded fills it for this driver.
        txtDriverEta.setText("");
        driverLogTimeSubject.onNext(new RouteParams(nearest.getDriver_lat() + "," + nearest.getDriver_long(), latLngText(pickupLatLng)));
        showPanel(linear_eta_details);
        // Refreshes the wallet balance in the payment list each time the book-ride panel opens.
        get_citrus_amount();
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void searchDriverError(Throwable error) {
        hideLoader();
        Utility.showToast(getActivity(), getString(R.string.home_search_driver), error.getMessage());
    }

    @Override
    public Observable<RouteParams> getDriverLogTime() {
        return bindObservable(driverLogTimeSubject.asObservable());
    }

    /**
     * How far the driver is from the pickup: the nearest driver in the book-ride panel, the
     * booked driver while coming.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void getDriverLogTimeSucceeded(RouteResponse response) {
        Legs leg = firstLeg(response);
        if (leg == null) {
            return;
        }
        String away = getString(R.string.home_driver_eta, leg.getDurations().getText());
        // While the driver is coming the time goes under the status; otherwise it fills the ETA of
        // the book-ride panel.
        if (state == HomeFragmentState.DRIVER_BOOKED) {
            txtRideStatus.setText(getString(R.string.home_status_driver_booked) + "\n" + away);
        } else {
            txtDriverEta.setText(away);
        }
    }

    // ---- Job 13: coupon ----

    @Click(R.id.btn_apply_coupon)
    void applyCoupon() {
        String code = edtCoupon.getText().toString().trim();
        // An empty code sends nothing and leaves the previous couponId.
        if (code.isEmpty()) {
            return;
        }
        showLoader();
        // The payment mode chosen at this moment goes with the code.
        couponSubject.onNext(new CouponParams(user.getUserId(), code, paymentMode()));
    }

    @Override
    public Observable<CouponParams> enterCoupon() {
        return bindObservable(couponSubject.asObservable());
    }

    /**
     * An accepted coupon's id goes with the booking; a refused one is dropped and its message
     * shown.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void enteredcouponsucceeded(ApiResponse response) {
        hideLoader();
        // Every result first drops the previous coupon, so only the latest accepted code is
        // booked.
        couponId = null;
        if (response.isSuccess()) {
            try {
                // The body is serialised back to JSON and read as an array; the first element's
                // coupon_id is taken, and any other shape leaves couponId null.
                JSONObject coupon = new JSONArray(new Gson().toJson(response.getResponse())).getJSONObject(0);
                couponId = coupon.getString("coupon_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        txtCouponStatus.setText(response.getMessage());
    }

    // ---- Job 14: payment mode ----

    private void setUpPaymentModes() {
        // The order of these entries must match PAY_CASH, PAY_CARD and PAY_WALLET.
        paymentModes = new ArrayList<>(Arrays.asList(getString(R.string.home_pay_cash),
                getString(R.string.home_pay_card), getString(R.string.home_pay_wallet)));
        paymentModeAdapter = new CustomPaymentModeSpinner(getActivity(), paymentModes);
        spinnerPaymentMode.setAdapter(paymentModeAdapter);
        spinnerPaymentMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also returns for the selection the spinner reports when set up and when Cancel
                // puts it back, so neither opens a dialog.
                if (position == paymentModePosition) {
                    return;
                }
                // A change of mode is confirmed first; No puts the spinner back.
                payment_mode_change_confirm_dialog dialog = new payment_mode_change_confirm_dialog(getActivity(),
                        getString(R.string.home_payment_mode), getString(R.string.home_pay_by, paymentModes.get(position).split(",")[0]));
                dialog.setCancelable(false);
                dialog.show();
                // Only Confirm commits the new position.
                dialog.findViewById(R.id.btnConfirm).setOnClickListener(v -> {
                    paymentModePosition = position;
                    dialog.dismiss();
                });
                dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
                    // Setting the kept position fires onItemSelected again with that position,
                    // which the check above ignores.
                    spinnerPaymentMode.setSelection(paymentModePosition);
                    dialog.dismiss();
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The chosen mode's name: "Cash", "Credit/Debit Card" or "Citrus Wallet".
     */
    private String paymentMode() {
        // Drops what follows the comma: "Citrus Wallet,balance" gives "Citrus Wallet"; an entry
        // without a comma is returned whole.
        return paymentModes.get(paymentModePosition).split(",")[0];
    }

    /**
     * Shows the wallet balance in the wallet entry of the payment modes.
     */
    public void get_citrus_amount() {
        // The callback writes into paymentModes and refreshes the adapter; an error leaves the
        // entry as it was.
        CitrusClient.getInstance(getActivity()).getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                // The comma is the separator that paymentMode and the confirm text split on.
                paymentModes.set(PAY_WALLET, getString(R.string.home_pay_wallet) + "," + amount.getValue());
                paymentModeAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(CitrusError error) {
            }
        });
    }

    /**
     * Book: MainActivity checks for a pending bill and, for the wallet, the minimum balance, then
     * calls startBookingDriver.
     */
    @Click(R.id.btn_book_ride)
    void bookRideClicked() {
        ((MainActivity) getActivity()).checkPendingBalance(paymentMode());
    }

    /**
     * Pays a pending bill of the given amount by card through the payment screens; MainActivity
     * gets the result ("pay_for" PENDING BILL).
     */
    public void card_payment(String amount) {
        // Saved cards and net banking are enabled for this payment, and the address is left blank.
        PPConfig.getInstance().disableSavedCards(false);
        PPConfig.getInstance().disableNetBanking(false);
        PPConfig.getInstance().setUserDetails(user.getFirstname(), user.getLastname(),
                new CitrusUser.Address("", "", "", "", "", ""));
        // The pay_for value tells whoever handles the payment result what was paid for.
        AppSettings.setValue(getActivity(), "pay_for", "PENDING BILL");
        CitrusFlowManager.startShoppingFlow(getActivity(), user.getEmailid(), user.getPhone(), amount, true);
    }

    // ---- Job 15: book ----

    public void startBookingDriver() {
        // Needs selectedCar and both points, checked by searchForDriver before the book-ride panel
        // opened; couponId may be null.
        BookRideParams params = new BookRideParams(selectedCar.getCar_id(), user.getUserId(), latLngText(pickupLatLng),
                latLngText(dropLatLng), pickupName, dropName, distanceText, Util.getCitrusAccessToken(getActivity()), couponId);
        params.setPayment_method(paymentMode());
        // The booking panel shows before the request goes out.
        showState(HomeFragmentState.BOOKING_DRIVER);
        bookRideSubject.onNext(params);
    }

    @Override
    public Observable<BookRideParams> bookRide() {
        return bindObservable(bookRideSubject.asObservable());
    }

    /**
     * The assigned driver is shown and kept for the feedback screen; a refused booking goes back
     * to the book-ride panel.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void bookRideSucceeded(ApiResponse<List<BookedDriverDetail>> response) {
        // A refused booking resets state to SEARCH but shows the book-ride panel again, so the
        // same route can be booked again.
        if (!response.isSuccess() || response.getResponse() == null || response.getResponse().isEmpty()) {
            state = HomeFragmentState.SEARCH;
            showPanel(linear_eta_details);
            Utility.showToast(getActivity(), getString(R.string.home_book_ride), response.getMessage());
            return;
        }
        BookedDriverDetail driver = response.getResponse().get(0);
        // The driver is stored as JSON under PREF_DRIVER_PROFILE.
        AppSettings.setValue(getActivity(), AppSettings.PREF_DRIVER_PROFILE, new Gson().toJson(driver));
        showDriver(driver.getName(), driver.getDriver_mobile(), driver.getImage(), latLng(driver.getDriver_lat(), driver.getDriver_long()));
        showState(HomeFragmentState.DRIVER_BOOKED);
    }

    // ---- Job 16: follow the ride ----

    /**
     * A ride push (or the ride state of the launch). The ride's stages move the screen; a
     * cancellation by the driver or the admin resets Home; a sign-in elsewhere logs out.
     */
    @Subscribe
    public void rideStateChanged(PushType push) {
        // The push type is a numeric text mapped by NotificationType.fromInt.
        NotificationType type = NotificationType.fromInt(Integer.parseInt(push.getType()));
        // This only sends the logout request; logoutUserResponce does the rest.
        if (type == NotificationType.FORCE_LOGOUT) {
            logoutSubject.onNext(new LogoutParams(user.getUserId()));
            return;
        }
        if (type == NotificationType.CANCELED_RIDE || type == NotificationType.ADMIN_CANCEL_RIDE) {
            DriveMeApplication.isRideActive = false;
            stopRideLocationUpdates();
            Utility.showToast(getActivity(), getString(R.string.home_cancel_ride), getString(R.string.home_ride_cancelled_by_driver));
            // Home's panels and state are not changed here; the posted "cancel_ride" string is
            // left to its bus subscribers.
            BusProvider.instance().post("cancel_ride");
            return;
        }
        HomeFragmentState newState = stateOf(type);
        // Types without a state here are ignored.
        if (newState == HomeFragmentState.DLT_UNKNOWN) {
            return;
        }
        // Only the first details entry is read; a push without details still changes the state.
        UserRideState ride = push.getDetails() != null && !push.getDetails().isEmpty() ? push.getDetails().get(0) : null;
        if (ride != null && ride.getRide_id() != null) {
            rideId = ride.getRide_id();
            showDriver(ride.getDriver_firstname() + " " + ride.getDriver_lastname(), ride.getDriver_mobile(),
                    ride.getDriver_image(), latLng(ride.getDriver_lat(), ride.getDriver_long()));
            if (ride.getStartLatLng() != null) {
                // The ride's pickup replaces a current-location pickup, so later fixes do not move
                // it.
                pickupIsCurrent = false;
                setPickup(latLng(ride.getStartLatLng()), ride.getStart_location_name());
            }
            if (ride.getEndLatLng() != null) {
                setDrop(latLng(ride.getEndLatLng()), ride.getEnd_location_name());
            }
        }
        // No driver: back to SEARCH, with the book-ride panel when both points are known so the
        // user can book again.
        if (newState == HomeFragmentState.DRIVER_NOT_FOUND) {
            Utility.showToast(getActivity(), getString(R.string.home_book_ride), getString(R.string.home_no_driver_found));
            state = HomeFragmentState.SEARCH;
            showPanel(pickupLatLng != null && dropLatLng != null ? linear_eta_details : linearSearch);
            return;
        }
        showState(newState);
        if (newState == HomeFragmentState.ON_THE_MOVE) {
            // The timer counts from the ride's start time, or from now when the push has none.
            startUsageTime(ride == null ? null : ride.getRide_start_date_time());
        }
    }

    private static HomeFragmentState stateOf(NotificationType type) {
        switch (type) {
            case SEARCH_STATE:
                return HomeFragmentState.SEARCH;
            case BOOKING_STATE:
                return HomeFragmentState.BOOKING_DRIVER;
            case DRIVER_DETAILS:
                return HomeFragmentState.DRIVER_BOOKED;
            case DRIVER_REACHED:
                return HomeFragmentState.DRIVER_REACHED;
            case START_RIDE:
                return HomeFragmentState.ON_THE_MOVE;
            case RIDE_END:
                return HomeFragmentState.END_RIDE;
            case NO_DRIVER_FOUND:
                return HomeFragmentState.DRIVER_NOT_FOUND;
            default:
                return HomeFragmentState.DLT_UNKNOWN;
        }
    }

    private void showDriver(String name, String mobile, String image, LatLng at) {
        txtDriverName.setText(name);
        txtDriverMobile.setText(mobile);
        // A missing or empty image keeps the previous picture.
        if (image != null && !image.isEmpty()) {
            imgDriver.setImageURI(Uri.parse(image));
        }
        if (at != null) {
            driverLatLng = at;
            driverMarker = placeMarker(driverMarker, at, getString(R.string.home_driver));
        }
    }

    /**
     * Moves the screen to a state: the search panel, the booking wait, or the booked ride with its
     * status (cancel allowed until the ride starts). A booked ride sends the user's fixes.
     */
    private void showState(HomeFragmentState newState) {
        state = newState;
        // SEARCH and BOOKING_DRIVER return early: they show their panel without touching the ride
        // flag, markers or ride location updates.
        switch (newState) {
            case SEARCH:
                showSearchState();
                return;
            case BOOKING_DRIVER:
                showPanel(linearBooking);
                return;
            case DRIVER_BOOKED:
                txtRideStatus.setText(R.string.home_status_driver_booked);
                break;
            case DRIVER_REACHED:
                txtRideStatus.setText(R.string.home_status_driver_reached);
                break;
            case ON_THE_MOVE:
                txtRideStatus.setText(R.string.home_status_on_the_move);
                break;
            case END_RIDE:
                txtRideStatus.setText(R.string.home_status_end_ride);
                chronometerUsage.stop();
                break;
        }
        // Search markers are dropped once a driver is booked.
        for (Marker marker : searchedDriverMarkers) {
            marker.remove();
        }
        searchedDriverMarkers.clear();
        // Cancel is offered only before the ride starts, and the timer only once it has.
        btnCancelRide.setVisibility(newState == HomeFragmentState.DRIVER_BOOKED || newState == HomeFragmentState.DRIVER_REACHED
                ? View.VISIBLE : View.GONE);
        chronometerUsage.setVisibility(newState == HomeFragmentState.ON_THE_MOVE || newState == HomeFragmentState.END_RIDE
                ? View.VISIBLE : View.GONE);
        showPanel(linearDriverDetails);
        // Every booked-ride state marks the ride active, END_RIDE included.
        DriveMeApplication.isRideActive = true;
        // Ride updates stop at the end of the ride and start for every other booked state;
        // starting again while running changes nothing.
        if (newState == HomeFragmentState.END_RIDE) {
            stopRideLocationUpdates();
        } else {
            startRideLocationUpdates();
        }
    }

    private void showSearchState() {
        state = HomeFragmentState.SEARCH;
        showPanel(linearSearch);
    }

    /**
     * One of the four panels is visible; any other view passed in hides all four.
     */
    private void showPanel(View panel) {
        linearSearch.setVisibility(panel == linearSearch ? View.VISIBLE : View.GONE);
        linear_eta_details.setVisibility(panel == linear_eta_details ? View.VISIBLE : View.GONE);
        linearBooking.setVisibility(panel == linearBooking ? View.VISIBLE : View.GONE);
        linearDriverDetails.setVisibility(panel == linearDriverDetails ? View.VISIBLE : View.GONE);
    }

    private void startRideLocationUpdates() {
        // Subscribes only when not already subscribed and the permission is held, so repeated
        // showState calls keep one stream.
        if ((rideLocationSubscription == null || rideLocationSubscription.isUnsubscribed())
                && Utility.checkPerMission(new String[]{"LOCATION"})) {
            rideLocationSubscription = bindObservable(locationProvider.getUpdatedLocation(locationRequest()))
                    .subscribe(HomeFragment$$Lambda$9.lambdaFactory$(this));
        }
    }

    private void stopRideLocationUpdates() {
        // Unsubscribing a stopped subscription has no effect, so this can be called at any time.
        if (rideLocationSubscription != null) {
            rideLocationSubscription.unsubscribe();
        }
    }

    /**
     * A fix during the ride: sent to the server, and the driver's position asked for with it.
     */
    void updateUserLocationWhileRideIsActive(Location location) {
        Util.saveLatLng(getActivity(), location);
        // The position goes as "lat,lng" with the access token, the version code and the app
        // version.
        userLocationSubject.onNext(new UserLocationParams(user.getUserId(), location.getLatitude() + "," + location.getLongitude(),
                Util.getCitrusAccessToken(getActivity()), appVersionCode(), DriveMeApplication.version));
        // The driver's position is asked for only once a ride id has come from a push.
        if (rideId != null) {
            driverLocationSubject.onNext(new DriverLocationParams(user.getUserId(), rideId));
        }
    }

    private int appVersionCode() {
        try {
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package info cannot be read.
            return 0;
        }
    }

    @Override
    public Observable<UserLocationParams> updateUserLocation() {
        return bindObservable(userLocationSubject.asObservable());
    }

    @Override
    public void updateUserLocationSucceded(ApiResponse response) {
    }

    @Override
    public Observable<DriverLocationParams> driverLocation() {
        return bindObservable(driverLocationSubject.asObservable());
    }

    /**
     * The driver's position ([{driver_lat, driver_long}]) moves the driver's marker; while the
     * driver is coming, the time to the pickup is asked for.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void driverLocationSucceeded(ApiResponse response) {
        if (!response.isSuccess()) {
            return;
        }
        try {
            // Read as in the coupon result: the first element of the serialised body. Malformed
            // data is printed and ignored.
            JSONObject driver = new JSONArray(new Gson().toJson(response.getResponse())).getJSONObject(0);
            LatLng at = latLng(driver.getString("driver_lat"), driver.getString("driver_long"));
            driverLatLng = at;
            driverMarker = placeMarker(driverMarker, at, getString(R.string.home_driver));
            // Only while the driver is coming does each driver fix trigger a time-to-pickup
            // request.
            if (state == HomeFragmentState.DRIVER_BOOKED && pickupLatLng != null) {
                driverLogTimeSubject.onNext(new RouteParams(latLngText(at), latLngText(pickupLatLng)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The usage time of the ride, counted from its start.
     */
    void startUsageTime(String rideStart) {
        // Falls back to now when the start text is missing or not in "yyyy-MM-dd HH:mm:ss".
        long started = System.currentTimeMillis();
        try {
            // Parsed in the device's default time zone.
            started = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(rideStart).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The chronometer runs on the elapsed-realtime clock, so the base is moved back by the
        // time since start: a ride started 90 s ago gives base = elapsedRealtime() - 90000 and the
        // display starts at 00:01:30.
        chronometerUsage.setBase(SystemClock.elapsedRealtime() - (System.currentTimeMillis() - started));
        chronometerUsage.setOnChronometerTickListener(HomeFragment$$Lambda$10.lambdaFactory$());
        chronometerUsage.start();
    }

    /**
     * Shows the usage time as hh:mm:ss.
     */
    static void _lambda$startUsageTime$1(Chronometer chronometer) {
        // Whole seconds since the base, split into hours, minutes and seconds: 3725 s gives
        // 01:02:05. Hours do not wrap at 24.
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    // ---- Job 17: cancel ----

    /**
     * The cancel dialog: a reason from the list, or a typed one under "Other".
     */
    @Click(R.id.btn_cancel_ride)
    void onReject() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_cancel_ride_dialog, null);
        RadioGroup reasons = (RadioGroup) view.findViewById(R.id.rg_cancel_reason);
        EditText otherReason = (EditText) view.findViewById(R.id.edt_other_reason);
        // Reset each time the dialog opens, so a reason from an earlier dialog is not reused.
        cancelReason = "";
        reasons.setOnCheckedChangeListener(HomeFragment$$Lambda$5.lambdaFactory$(this, reasons, view, otherReason));
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.home_cancel_title)
                .setView(view)
                .setPositiveButton(R.string.home_cancel_ride, (dialog, which) -> {
                    // With the text field shown the typed text is used, else the checked reason;
                    // an empty one only shows a toast.
                    String reason = otherReason.getVisibility() == View.VISIBLE ? otherReason.getText().toString().trim() : cancelReason;
                    if (reason.isEmpty()) {
                        Utility.showToast(getActivity(), getString(R.string.home_cancel_ride), getString(R.string.home_cancel_no_reason));
                        return;
                    }
                    // The loader waits for userCaneclRideSucceeded.
                    showLoader();
                    cancelRideSubject.onNext(new UserCanelRideParams(user.getUserId(), reason));
                })
                .setNegativeButton(R.string.home_back, null)
                .show();
    }

    /**
     * A reason checked: its text is the reason, and the last one ("Other") shows the text field.
     */
    void _lambda$onReject$0(RadioGroup reasons, View view, EditText otherReason, RadioGroup group, int checkedId) {
        RadioButton checked = (RadioButton) view.findViewById(checkedId);
        cancelReason = checked.getText().toString();
        // "Other" is recognised by being the group's last child, not by its text, so added reasons
        // must keep it last.
        otherReason.setVisibility(reasons.indexOfChild(checked) == reasons.getChildCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public Observable<UserCanelRideParams> cancelRide() {
        return bindObservable(cancelRideSubject.asObservable());
    }

    /**
     * A cancelled ride ends; when a charge applies its bill opens. Home is then built anew.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void userCaneclRideSucceeded(ApiResponse<List<UserCancelRideDetails>> response) {
        hideLoader();
        // A refusal leaves the ride as it is.
        if (!response.isSuccess() || response.getResponse() == null || response.getResponse().isEmpty()) {
            Utility.showToast(getActivity(), getString(R.string.home_cancel_ride), response.getMessage());
            return;
        }
        UserCancelRideDetails details = response.getResponse().get(0);
        DriveMeApplication.isRideActive = false;
        stopRideLocationUpdates();
        // A flag of 1 opens the cancellation bill with its amounts, times and taxes; any other
        // value only shows the message.
        if (details.getRide_cancel_flag() == 1) {
            PendingBillActivity_.intent(getActivity())
                    .extra(Constants.INTENT_PENDING_BILL_TYPE, "CANCEL_BILL")
                    .extra("RIDE_ID", details.getRide_id())
                    .extra(Constants.INTENT_BILL_DRIVER_TIME, details.getDriver_ride_accept_time())
                    .extra(Constants.INTENT_BILL_USER_TIME, details.getUser_cancellation_time())
                    .extra(Constants.INTENT_CANCEL_BILL_AMOUNT, details.getRide_cancel_amount())
                    .extra(Constants.INTENT_CANCEL_TOTAL_AMOUNT, details.getTotal_cancel_amount())
                    .extra(Constants.INTENT_BILL_REASON, details.getReason())
                    .extra(Constants.CGST_AMOUNT, details.getCgst_amount())
                    .extra(Constants.SGST_AMOUNT, details.getSgst_amount())
                    .extra(Constants.CGST_TAX, details.getCgst_tax())
                    .extra(Constants.SGST_TAX, details.getSgst_tax())
                    .start();
        } else {
            Utility.showToast(getActivity(), getString(R.string.home_cancel_ride), response.getMessage());
        }
        // Posted in both cases, after the bill screen is started.
        BusProvider.instance().post("cancel_ride");
    }

    // ---- Logout pushed by a sign-in on another device ----

    @Override
    public Observable<LogoutParams> logoutUser() {
        return bindObservable(logoutSubject.asObservable());
    }

    /**
     * Clears the stored user (the push token kept) and goes back to the splash, as the profile's
     * logout does.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void logoutUserResponce(ApiResponse response) {
        if (!response.isSuccess()) {
            Utility.showToast(getActivity(), getString(R.string.home_logout), response.getMessage());
            return;
        }
        // The token is read before the clear and written back after it, so it survives the logout.
        String token = NotificationPreferences.token(getActivity());
        // commit writes synchronously, so the clear is complete before the token is written and
        // the splash starts.
        getActivity().getSharedPreferences(AppSettings.APP_SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        NotificationPreferences.prefs(getActivity()).edit().putString("notification_registration_token", token).apply();
        SplashActivity_.intent(this).start();
        getActivity().finish();
    }

    // ---- Road side assistance panel ----

    /**
     * Slides the panel up, or down when it is up.
     */
    @Click(R.id.txt_rsa_header)
    public void slideUpRsaPackage() {
        // Flips between 0 and 1; the panel's visibility follows.
        heightValue = heightValue == 1 ? 0 : 1;
        linearRsaOptions.setVisibility(heightValue == 1 ? View.VISIBLE : View.GONE);
    }

    public void hideDownDrawer() {
        heightValue = 0;
        linearRsaOptions.setVisibility(View.GONE);
    }

    @Click(R.id.btn_rsa_buy)
    void buyRsa() {
        // The static marker of where the purchase started is set before buy_rsa runs.
        MainActivity.from_buy_rsa_clevertap = "Bottom Drawer";
        ((MainActivity) getActivity()).buy_rsa();
    }

    @Click(R.id.btn_rsa_my_account)
    void myRsaAccount() {
        ((MainActivity) getActivity()).my_rsa_account();
    }

    @Click(R.id.btn_rsa_take_assistance)
    void takeAssistance() {
        ((MainActivity) getActivity()).take_assitance();
    }

    // ---- What MainActivity asks ----

    public boolean isBookdRideStateVisible() {
        // False before the views are bound, while linear_eta_details is still null.
        return linear_eta_details != null && linear_eta_details.getVisibility() == View.VISIBLE;
    }

    /**
     * "book_ride_state" while the book-ride panel shows; otherwise the state's name, e.g.
     * "search_state", "booking_driver_state", "driver_booked_state".
     */
    public String getHomeFragmentCurrentState() {
        if (isBookdRideStateVisible()) {
            return "book_ride_state";
        }
        // DRIVER_REACHED gives "driver_reached_state"; Locale.ROOT keeps the lower-casing
        // independent of the device language.
        return state.name().toLowerCase(Locale.ROOT) + "_state";
    }

    // ---- helpers ----

    private static Legs firstLeg(RouteResponse response) {
        // Null unless the status is "OK" with at least one route and one leg; only the first leg
        // of the first route is used.
        if (response == null || !"OK".equals(response.getStatus()) || response.getRoutes().isEmpty()
                || response.getRoutes().get(0).getLegs().isEmpty()) {
            return null;
        }
        return response.getRoutes().get(0).getLegs().get(0);
    }

    private static String latLngText(LatLng at) {
        // Uses Double's default text, e.g. 12.5,77.25.
        return at.latitude + "," + at.longitude;
    }

    /**
     * The point of a "lat,lng" text, or null.
     */
    private static LatLng latLng(String latLng) {
        String[] parts = latLng.split(",");
        // Exactly two comma parts are required; "1,2,3" gives null.
        return parts.length == 2 ? latLng(parts[0], parts[1]) : null;
    }

    private static LatLng latLng(UserLocation at) {
        return latLng(at.getLatitude(), at.getLongitude());
    }

    /**
     * The point of two coordinate texts, or null when either is missing or not a number.
     */
    private static LatLng latLng(String lat, String lng) {
        try {
            // A null text or a non-number throws a RuntimeException (NullPointerException or
            // NumberFormatException), which is caught to return null.
            return new LatLng(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
