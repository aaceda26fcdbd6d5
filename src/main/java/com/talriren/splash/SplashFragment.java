/*
 * Runs the splash screen's start-up gate while two logo animations play. Each resume first checks
 * that a given package is not installed, then checks permissions, then network, then fetches
 * remote config for a forced-update check. Once no update is needed, it starts location updates
 * and waits four seconds on a background thread. It then either emits a sign-in credential, when
 * the inherited user is set, or emits the stored lat/lng for a locality check, each through a
 * PublishSubject. The subscribers answer through signInSucceeded or CheckIsLocalSuccess, which
 * pick the next activity and finish this one.
 */
package com.talriren.splash;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BookedDriverDetail;
import com.talriren.Constants;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.Slider.SliderActivity_;
import com.talriren.User;
import com.talriren.UserRideState;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.check_is_local.CheckIsLocalView;
import com.talriren.driverfeedback.DriverFeedBackActivity_;
import com.talriren.network.ApiResponse;
import com.talriren.notification.NotificationPreferences;
import com.talriren.notification.NotificationType;
import com.talriren.notification.events.PushType;
import com.talriren.signin.SignInCredential;
import com.talriren.signin.SignInView;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;
import com.talriren.utility.ForceUpdateChecker;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * The view interfaces are wired in both directions: signIn and check_is_local hand out the
 * subjects as observables, and the matching success callbacks receive the results on the UI
 * thread.
 */
@EFragment(R.layout.fragment_splash)
public class SplashFragment extends BaseFragment implements SignInView, CheckIsLocalView,
        ForceUpdateChecker.OnUpdateNeededListener {

    private Dialog noNetworkDialog;
    private Dialog noLocationDialog;
    /**
     * Emits one SignInCredential per finished splash wait for a known user; a PublishSubject
     * delivers only to subscribers already attached at that moment, so they must subscribe before
     * the four-second wait ends.
     */
    private PublishSubject signin = PublishSubject.create();
    /**
     * Emits the stored lat/lng string when no user is present, feeding the locality check.
     */
    private PublishSubject is_local = PublishSubject.create();
    /**
     * Set to 1 once the splash wait finishes.
     */
    private int start = 0;
    private int wait_completed = 0;
    /**
     * Filled by address() from the first geocoder result; lat_lng is also overwritten with the
     * stored location before each emission.
     */
    private String state = "";
    private String city = "";
    private String pincode = "";
    private String landmark = "";
    private String lat_lng = "";
    /**
     * Holds the location-update subscription so onPause and address() can stop it.
     */
    Subscription sub;
    boolean isTermsDialog = false;

    /**
     * Kept in a field so the fetch listener can activate the fetched values on the same instance.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Kept so onDestroyView can cancel the infinitely repeating rotation, which would otherwise
     * keep running against a destroyed view.
     */
    private ObjectAnimator rotationAnimator;


    @ViewById
    ImageView iv_blue_icon;

    @ViewById
    ImageView iv_yellow_icon;

    /**
     * AndroidAnnotations calls this after injecting the views, so both ImageView fields are
     * non-null here.
     */
    @AfterViews
    void init() {
        Utility.cancelNotification(getActivity(), 1001);
        Context context = getActivity();
        Log.d("ID-SHA1", Util.getCertificateSHA1Fingerprint(context));
        Log.d("ID-KEYHASH", Util.getKeyHash(context));
        Log.d("ID-USER", AppSettings.getValue(context,
                "PREF_USER_ID", ""));
        Log.d("ID-GCM", "notification_registration_token");
        Util.setCitrusAccessToken(getActivity(), "");
        // One full turn every 3000 ms, repeated until the fragment's view is destroyed.
        ObjectAnimator animation = ObjectAnimator.ofFloat(iv_yellow_icon, "rotationY", 0.0f, 360f);
        rotationAnimator = animation;
        animation.setDuration(3000);
        animation.setRepeatCount(ObjectAnimator.INFINITE);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.start();

    }

    /**
     * Slides the blue icon in and keeps it at its end position; when the slide ends, it hands over
     * to the repeating bounce loop.
     */
    public void SlideToDown() {

        Animation slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        iv_blue_icon.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bounceAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Replaces any view animation on the yellow icon with a two-second rotation; any exception
     * from loading or starting it is swallowed, leaving the icon as it was.
     */
    public void SlideRotation() {


        iv_yellow_icon.clearAnimation();
        try {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
            iv_yellow_icon.startAnimation(myAnim);
            myAnim.setDuration(2000);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {

                    }, 2000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Plays one bounce on the blue icon; each end schedules the next run 2000 ms later, so the
     * bounce repeats for as long as the callbacks keep firing.
     */
    public void bounceAnimation() {
        Log.d("Animation", "Called");
        iv_blue_icon.clearAnimation();
        try {
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            iv_blue_icon.startAnimation(myAnim);
            myAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Handler handler = new Handler();
                    // The no-argument Handler binds to the looper of the calling thread, which
                    // here is the UI thread that delivers animation callbacks.
                    handler.postDelayed(() -> bounceAnimation(), 2000);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * Treats NameNotFoundException as the "not installed" signal; any successful lookup returns
     * true.
     */
    public boolean isPackageExisted(String targetPackage) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }


    /**
     * Runs on every resume, so the whole check chain starts again each time the fragment returns
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();


        // check where Driver app installed or not
        if (!isPackageExisted(Constants.DRIVER_APP_PACKAGE)) {
            // Driver app is not exist in device condition

            boolean res = Utility.checkPerMission(new String[]{
                    "LOCATION",
                    "SMS",
                    "PHONE_STATE",
                    "STORAGE"});
            Log.d("SPLASHSCREEN", "Check permission: " + res);
            // Request code 100 must match the case in onRequestPermissionsResult, which continues
            // the chain after the user answers.
            if (res)
                checkNetworkConnections();
            else
                Utility.makeRequest(getActivity(), new String[]{
                        "LOCATION",
                        "SMS",
                        "PHONE_STATE",
                        "STORAGE"}, 100, this);
        } else {
            // Driver app's exist in device condition

            // show Error Dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                    getActivity());
            // The dialog cannot be dismissed, so OK, which finishes the activity, is the only way
            // out.
            alertDialogBuilder.setMessage("Please uninstall Driver app to use this application")
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, which) -> {
                        dialog.cancel();
                        getActivity().finish();
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] decides: if it is granted the flow continues whatever the other
        // entries say; an empty array, as for a cancelled request, counts as denial and closes the
        // activity.
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkNetworkConnections();
                } else {
                    getActivity().finish();
                }
        }
    }


    private void checkNetworkConnections() {
        if (!Util.checkConnection(getActivity())) {
            // The dialog is built once and reused across resumes; onPause cancels it.
            if (noNetworkDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Network Not Available. Exit Application")
                        .setCancelable(false)
                        .setPositiveButton("OK", (dialog, which) -> {
                            dialog.cancel();
                            getActivity().finish();
                        });
                noNetworkDialog = builder.create();
            }
            noNetworkDialog.show();
        } else {
            // Here will check version update

            // Firebase Config
            FirebaseApp.initializeApp(getActivity());
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(true)
                    .build());

            HashMap<String, Object> defaultMap = new HashMap<>();
            defaultMap.put("force_update_required", true);
            defaultMap.put("force_update_current_version", "1.0.0");
            defaultMap.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.example.app");
            // These defaults apply to any key the fetched config lacks, including when no fetch
            // has ever succeeded.
            remoteConfig.setDefaults(defaultMap);

            // fetch(5) treats cached values older than five seconds as stale, so nearly every
            // launch goes to the network.
            remoteConfig.fetch(5).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.d("FirebaseConfig", "remote config is fetched.");
                    // Activation must come before the check so the values just fetched replace the
                    // active ones before the update check runs.
                    remoteConfig.activateFetched();

                    // The checker answers through this fragment's listener methods: onUpdateNeeded
                    // shows the update dialog, and UpdateNotRequired moves on to the location
                    // step.
                    ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
                } else {
                    Log.d("FirebaseConfig", "remote config fetch failed.");
                    new AlertDialog.Builder(getActivity())
                            .setMessage("Unable to check for updates. Please try again.")
                            .setCancelable(false)
                            .setPositiveButton("Retry", (dialog, which) -> checkNetworkConnections())
                            .setNegativeButton("Exit", (dialog, which) -> getActivity().finish())
                            .show();
                }
            });

        }
    }


    /**
     * The splash moves on only when GPS is enabled and a fine or coarse location permission is
     * held; otherwise it stops at the GPS dialog or does nothing further.
     */
    public void checkLocation() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (noLocationDialog == null) {
                noLocationDialog = Utility.buildAlertDialogNoGps(getActivity());
            }
            noLocationDialog.show();
        } else {
            //Get User location
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(getActivity());
                // The four-second wait starts at once, in parallel with the updates, so it does
                // not wait for a first fix; a fix that arrives later still gets saved.
                sub = locationProvider.getUpdatedLocation(request()).subscribe((o) -> locationUpdated((Location) o));
                waitOnSplashFor(4000);
            }
        }
    }

    private LocationRequest request() {
        // Ten minutes, 10 × 60 × 1000 = 600000 ms, between regular updates.
        return LocationRequest.create().setInterval(10 * 60 * 1000);
    }

    /**
     * Persists each fix through Util.saveLatLng; splashWaitCompleted and credential() read the
     * value back through Util.getLatLng.
     */
    final void locationUpdated(Location location) {
        Log.d("SPLASHLOCATION", new Gson().toJson(location));
        float[] results = new float[1];
        Log.d("SPLASHLOCATION", "Distane: " + results[0] + " Meter");
        Util.saveLatLng(getActivity(), location);
    }

    /**
     * Runs on a background thread because the Geocoder lookup blocks. Only the first of at most
     * one result is used, and an empty list leaves the address fields unchanged.
     */
    @Background
    void address(LatLng location) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (addresses.size() > 0) {
                state = addresses.get(0).getAdminArea();
                city = addresses.get(0).getSubAdminArea();
                pincode = addresses.get(0).getPostalCode();
                landmark = addresses.get(0).getAddressLine(0);
                if (addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
                    lat_lng = addresses.get(0).getLatitude() + "," + addresses.get(0).getLongitude();
                }
            }
            // Location updates stop only after a lookup completes without an exception; an
            // exception skips this line.
            if (sub != null)
                sub.unsubscribe();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (noNetworkDialog != null) noNetworkDialog.cancel();
        // Stops location updates while paused; the next resume runs the chain again and subscribes
        // afresh.
        if (sub != null) sub.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so the animator is stopped while its target view still exists.
        if (rotationAnimator != null) rotationAnimator.cancel();
        super.onDestroyView();
    }

    /**
     * Sleeps on a background thread. An interrupt only shortens the wait, since
     * splashWaitCompleted is still called, and AndroidAnnotations posts it to the UI thread.
     */
    @Background
    void waitOnSplashFor(long milliSeconds) {
        try {
            Thread.sleep(milliSeconds);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        splashWaitCompleted();
    }

    @IgnoredWhenDetached
    @UiThread
    void splashWaitCompleted() {
        start = 1;
        if (user != null) { //User present
            // Without network it shows a toast and stops; nothing emits.
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                signin.onNext(credential());
            }
        } else {
            lat_lng = Util.getLatLng(getActivity());
            is_local.onNext(lat_lng);
        }
    }

    /**
     * Requires the inherited user to be non-null, which the only caller ensures. The user's phone
     * goes into the email field, and if the package lookup fails, the version fields stay unset
     * while the rest is still sent.
     */
    @NonNull
    private SignInCredential credential() {
        String token = NotificationPreferences.prefs(getActivity()).getString("notification_registration_token", "");
        String device_id = Utility.uniqueDeviceID(getActivity());

        String myDeviceModel = Build.MODEL;
        String myDeviceProduct = Build.PRODUCT;
        String myDeviceManufact = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        int osVersion = Build.VERSION.SDK_INT;

        SignInCredential signInCredential = new SignInCredential();
        signInCredential.setEmail(user.getPhone().trim());
        signInCredential.setPassword(user.getPassword().trim());
        signInCredential.setGcm_token(token);
        signInCredential.setDevice_id(device_id);
        signInCredential.setDevice_token("");
        signInCredential.setDevice_type("Android");
        signInCredential.setIp_address(Utility.getLocalIpv4Address());
        signInCredential.setPass_type("encrypt");
        // Reread at emission time so the credential carries the latest saved fix.
        lat_lng = Util.getLatLng(getActivity());
        signInCredential.setLat_lng(lat_lng);
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            signInCredential.setAppVersion(pInfo.versionCode);
            signInCredential.setAppVersionName(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        signInCredential.setDevice_manufact(myDeviceManufact);
        signInCredential.setDevice_model(myDeviceModel);
        signInCredential.setDevice_product(myDeviceProduct);
        signInCredential.setOsVersion(String.valueOf(osVersion));
        return signInCredential;
    }

    @Override
    public Observable<SignInCredential> signIn() {
        // Hands the sign-in subscriber the subject that splashWaitCompleted feeds.
        return bindObservable(signin.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void signInSucceeded(ApiResponse<List<User>> response) {
        Log.e("Splash F Activity ABC", "Sign in res");
        if (response.isSuccess()) {
            User user = response.getResponse().get(0);
            AppSettings.setValue(getActivity(),
                    "PREF_USER_DATA", new Gson().toJson(user));
            String data = "", first_ride = "", is_local = "", last_updated_services = "";
            // The ride state is serialized here and parsed back as a PushType below, so both share
            // one JSON shape.
            data = new Gson().toJson(response.getResponse().get(0).getUser_ride_state());
            first_ride = response.getResponse().get(0).getFirst_ride();
            is_local = response.getResponse().get(0).is_local();
            last_updated_services = response.getResponse().get(0).getLast_updated_services();
            storeUserDetails(response.getResponse());

            String last_updated = AppSettings.getValue(getActivity(), "last_updated_services", "");
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat writeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
            Date lu, lus;
            // UPDATE_SERVICES becomes YES only when the stored time is earlier than the server's,
            // and the newer time is then saved; an equal or later stored time gives NO. On first
            // launch the stored value is empty, so parsing throws and the catch stores the server
            // value with YES.
            try {
                lu = readFormat.parse(last_updated);
                lus = readFormat.parse(last_updated_services);
                if (lu.compareTo(lus) < 0) {
                    AppSettings.setValue(getActivity(), "UPDATE_SERVICES", "YES");
                    AppSettings.setValue(getActivity(), "last_updated_services", last_updated_services);
                } else {
                    AppSettings.setValue(getActivity(), "UPDATE_SERVICES", "NO");
                }
            } catch (ParseException e) {
                Log.d("PARSING_ERROR", e.toString());
                e.printStackTrace();
                AppSettings.setValue(getActivity(), "last_updated_services", last_updated_services);
                AppSettings.setValue(getActivity(), "UPDATE_SERVICES", "YES");
            }
            AppSettings.setValue(getActivity(), "IS_LOCAL", is_local);
            AppSettings.setValue(getActivity(), "total_services", response.getResponse().get(0).getTotal_services());

            PushType pushType = new Gson().fromJson(data,
                    new TypeToken<PushType>() {
                    }.getType());
            // The ride state's type must be a numeric string; fromInt maps that number to a
            // NotificationType.
            NotificationType type = NotificationType.fromInt(Integer.parseInt(pushType.getType()));
            switch (type) {
                // Feedback state: a driver profile is built from the first detail entry when one
                // exists, but the feedback screen opens either way.
                case FEEDBACK_STATE:
                    BookedDriverDetail feedBackStateDriver = new BookedDriverDetail();
                    if (pushType.getDetails() != null && pushType.getDetails().size() > 0) {
                        UserRideState obj = pushType.getDetails().get(0);
                        String driverName = "";
                        String driverMobile = "";
                        String driverImage = "";
                        // The name is set only when both parts are non-null; a first name with a
                        // null last name gives an empty name.
                        if (obj.getDriver_firstname() != null && obj.getDriver_lastname() != null) {
                            driverName = obj.getDriver_firstname() + " " + obj.getDriver_lastname();
                        }
                        if (obj.getDriver_mobile() != null) {
                            driverMobile = obj.getDriver_mobile();
                        }
                        if (obj.getDriver_image() != null) {
                            driverImage = obj.getDriver_image();
                        }

                        feedBackStateDriver.setDriver_email("");
                        feedBackStateDriver.setDriver_mobile(driverMobile);
                        feedBackStateDriver.setName(driverName);
                        feedBackStateDriver.setImage(driverImage);
                        feedBackStateDriver.setDriver_id(obj.getDriver_id());
                        feedBackStateDriver.setDriver_lat("");
                        feedBackStateDriver.setDriver_long("");
                        AppSettings.setValue(getActivity(), "PREF_DRIVER_PROFILE", new Gson().toJson(feedBackStateDriver));
                    }
                    DriverFeedBackActivity_.intent(getActivity())
                            .from("splash")
                            .start();
                    getActivity().finish();
                    break;
                // Any other ride state opens the main screen with the ride-state JSON and the
                // first_ride flag.
                default:
                    if (!is_local.equalsIgnoreCase("local")) {
                        MainActivity_.intent(getActivity())
                                .extra("NOTI_DATA", data)
                                .extra("first_ride", first_ride)
                                .start();
                    } else {
                        MainActivity_.intent(getActivity())
                                .extra("NOTI_DATA", data)
                                .extra("first_ride", first_ride)
                                .start();
                    }
                    getActivity().finish();
                    break;
            }
        } else {
            // An unsuccessful sign-in sends the user to OTP login with the LOGIN operation.
            SignInWithOTPActivity_.intent(getActivity())
                    .extra("OPERATION", "LOGIN")
                    .start();
            getActivity().finish();
        }
    }

    /**
     * An empty list writes nothing; otherwise the first user goes to PREF_USER_DATA.
     */
    private void storeUserDetails(List<User> users) {
        if (users.size() > 0) {
            User user = users.get(0);
            AppSettings.setValue(getActivity(),
                    "PREF_USER_DATA", new Gson().toJson(user));
        }
    }

    @Override
    public Observable<String> check_is_local() {
        return bindObservable(is_local.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void CheckIsLocalSuccess(ApiResponse response) {
        if (response.isSuccess()) {
            Log.d("Is_Local", "Result : " + response.getMessage());
            AppSettings.setValue(getActivity(), "IS_LOCAL", response.getMessage());
        }
        SliderActivity_.intent(this).start();
        getActivity().finish();
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        AlertDialog dialog =
                new AlertDialog
                        .Builder(getActivity())
                        .setTitle("New version available")
                        .setCancelable(false)
                        .setMessage("Please, update your app to newer version available on Google Play Store to continue using the app.")
                        .setPositiveButton("Update", (dialogInterface, which) -> redirectStore(updateUrl))
                        .setNegativeButton("Exit", (dialogInterface, which) -> getActivity().finish()).create();

        dialog.show();
    }

    private void redirectStore(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // The new-task flag launches the store URL as its own task; this activity stays open
        // behind it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void UpdateNotRequired() {
        checkLocation();
    }
}
