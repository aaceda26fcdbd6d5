/*
 * Sign-in screen. It checks the mobile number and password, bundles them with device, app-version,
 * push-token and last saved location details into a SignInCredential, and emits that through the
 * PublishSubject that signIn() exposes. The outcome comes back through signInSucceeded on the UI
 * thread. That method stores the user and addresses in preferences, logs analytics, then opens the
 * feedback screen or the main screen depending on the user's ride state. While the fragment is
 * resumed, a location subscription keeps saving the latest position, which credential() later
 * reads back.
 */
package com.talriren.signin;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BookedDriverDetail;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.User;
import com.talriren.UserRideState;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.driverfeedback.DriverFeedBackActivity_;
import com.talriren.forgotPassword.ForgotPasswordActivity_;
import com.talriren.mobileVerification.MobileVerificationActivity_;
import com.talriren.network.ApiResponse;
import com.talriren.notification.NotificationPreferences;
import com.talriren.notification.NotificationType;
import com.talriren.notification.events.PushType;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_sign_in)
public class SignInFragment extends BaseFragment implements SignInView {


    /**
     * Created in the constructor so signIn() can hand it out before any click. As a
     * PublishSubject, it delivers a credential only to subscribers present when it is emitted.
     */
    private PublishSubject signin;
    @ViewById(R.id.edit_username)
    EditText email;
    @ViewById(R.id.edit_password)
    EditText password;

    @ViewById(R.id.tv_login_with_otp)
    TextView tv_login_with_otp;


    private String state = "";
    private String city = "";
    private String pincode = "";
    private String landmark = "";
     private String lat_lng = "";

    private ReactiveLocationProvider rl;

    public SignInFragment() {
        signin = PublishSubject.create();
    }

    @AfterViews
    void init() {

        // Starts saving location updates as soon as the views exist. Because onViewCreated
        // precedes onResume, the first onResume finds this subscription active and does not open a
        // second one.
        sub = new ReactiveLocationProvider(getActivity()).getUpdatedLocation(request()).subscribe(this::locationUpdated);

        // Pressing Done on the keyboard in the password field runs the same path as the sign-in
        // button. Returning false for other actions leaves them to default handling.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signinClick();
                    return true;
                }
                return false;
            }
        });

    }

    @Click(R.id.tv_login_with_otp)
    void SigninWithOtp() {
        SignInWithOTPActivity_.intent(this).extra("OPERATION", "LOGIN").start();
        // Finishing the host activity means returning from the OTP flow does not land back on this
        // screen.
        getActivity().finish();
    }

    Subscription sub;

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop while the fragment is paused; onResume reopens them.
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resubscribes only when no subscription exists or onPause has ended it, so location
        // streams are never duplicated.
        if (sub == null || sub.isUnsubscribed()) {
            sub = new ReactiveLocationProvider(getActivity()).getUpdatedLocation(request()).subscribe(this::locationUpdated);
        }
    }

    private LocationRequest request() {
        return LocationRequest.create();
    }

    final void locationUpdated(Location location) {
        // Each fix is persisted so that credential() can attach the most recent coordinates
        // through Util.getLatLng.
        Util.saveLatLng(getActivity(), location);
    }


    @Background
    void address(LatLng location) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);



            if (addresses.size() > 0) {
                state = addresses.get(0).getAdminArea();
                city = addresses.get(0).getSubAdminArea();
                pincode = addresses.get(0).getPostalCode();
                landmark = addresses.get(0).getAddressLine(0);
                if (addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
                    // Formatted as "latitude,longitude", so 1.5 and 2.25 give "1.5,2.25".
                    lat_lng = addresses.get(0).getLatitude() + "," + addresses.get(0).getLongitude();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Click(R.id.tv_forgot_password)
    void forgotPassword() {
        ForgotPasswordActivity_.intent(this).start();
    }

    @Click(R.id.tv_sign_in)
    void signinClick() {
        // Validation runs first, then the connectivity check. The loader is shown only when a
        // credential is actually emitted, and signInSucceeded hides it.
        if (isValid()) {
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();

                signin.onNext(credential());
            }
        }
    }

    @NonNull
    private SignInCredential credential() {
        // An empty token is sent when no push registration token has been stored yet.
        String token = NotificationPreferences.prefs(getActivity()).getString("notification_registration_token", "");
        String device_id = Utility.uniqueDeviceID(getActivity());
        String myDeviceModel = Build.MODEL;            // MODEL
        String myDeviceProduct = Build.PRODUCT;          // PRODUCT
        String myDeviceManufact = Build.MANUFACTURER;    // MANUFACTURER
        String brand = Build.BRAND;                    // BRAND
        String device = Build.DEVICE;
        int osVersion = android.os.Build.VERSION.SDK_INT;     // API Level



        SignInCredential credential = new SignInCredential();
        credential.setEmail(email.getText().toString().trim());
        credential.setPassword(password.getText().toString());
        credential.setGcm_token(token);
        credential.setDevice_id(device_id);
        credential.setDevice_token("");
        credential.setDevice_type("Android");
        credential.setIp_address(Utility.getLocalIpv4Address());
        // The value saved by locationUpdated replaces any lat_lng the geocoder set.
        lat_lng = Util.getLatLng(getActivity());
        credential.setLat_lng(lat_lng);
        credential.setPass_type("normal");

        // If the package lookup fails, the version fields stay unset, the exception is printed and
        // the credential is still returned.
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
            credential.setAppVersion(verCode);
            credential.setAppVersionName(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        credential.setDevice_manufact(myDeviceManufact);
        credential.setDevice_model(myDeviceModel);
        credential.setDevice_product(myDeviceProduct);
        credential.setOsVersion(String.valueOf(osVersion));

        return credential;
    }


    @Click(R.id.tv_sign_up)
    void signUpClick() {
        MobileVerificationActivity_.intent(this).extra("OPERATION", "SIGNUP").start();
        getActivity().finish();
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown. For
     * example, an empty number yields "Please Enter Mobile Number!" without the password being
     * checked. Returns true only when no message was set.
     */
    private boolean isValid() {
        String errorMessage = "";
        if (Util.textIsEmpty(email.getText().toString())) {
            errorMessage = "Please Enter Mobile Number!";
        } else if (!Util.isValidPhone(email.getText().toString())) {
            errorMessage = "Not A Valid Mobile Number!";
        } else if (Util.textIsEmpty(password.getText().toString())) {
            errorMessage = "Please Enter Password!";
        }
        if (!errorMessage.equalsIgnoreCase(""))
            Utility.showToast(getActivity(), "Validation error", errorMessage);
        return (errorMessage.length() == 0);
    }

    @Override
    public rx.Observable<SignInCredential> signIn() {
        // Subscribers receive each credential emitted by signinClick through this stream, wrapped
        // by bindObservable.
        return bindObservable(signin.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void signInSucceeded(ApiResponse<List<User>> response) {

        // The loader is hidden before branching, so it closes on both success and failure.
        hideLoader();
        if (response.isSuccess()) {
            storeUserDetails(
                    response.getResponse());
            GoogleAnalytics.eventLogin(getActivity(),gaTracker,
                    "User", "LogIn", "Talriren SignIn");

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_validated", "Talriren SignIn");
            Log.d("AppsFlyer", "" + eventValue);
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "LogIn", eventValue);
            // The first user's ride state is round-tripped through JSON to read it as a PushType.
            // Its string type is then parsed to an int and mapped to a NotificationType that picks
            // the next screen.
            String json = new Gson().toJson(response.getResponse().get(0).getUser_ride_state());

            PushType pushType = new Gson().fromJson(json, new TypeToken<PushType>() {
            }.getType());
            NotificationType notificationType = NotificationType.fromInt(Integer.parseInt(pushType.getType()));

            switch (notificationType){
                case FEEDBACK_STATE:
                    BookedDriverDetail feedBackStateDriver = new BookedDriverDetail();
                    // Driver details are saved only when the ride state carries at least one
                    // entry, but the feedback screen opens either way.
                    if(pushType.getDetails() != null && pushType.getDetails().size() > 0){
                        UserRideState driverDetails = (UserRideState) pushType.getDetails().get(0);
                        String driver_name = "";
                        String driver_mobile = "";
                        String driver_image = "";

                        // A name is built only when both first and last names exist, so a first
                        // name without a last name leaves it empty. A missing mobile number or
                        // image also becomes an empty string.
                        if(driverDetails.getDriver_firstname() != null  && driverDetails.getDriver_lastname() != null){
                            driver_name = driverDetails.getDriver_firstname() + " " + driverDetails.getDriver_lastname();
                        }
                        if(driverDetails.getDriver_mobile() != null){
                            driver_mobile = driverDetails.getDriver_mobile();
                        }
                        if(driverDetails.getDriver_image() != null){
                            driver_image = driverDetails.getDriver_image();
                        }

                        feedBackStateDriver.setDriver_email("");
                        feedBackStateDriver.setDriver_mobile(driver_mobile);
                        feedBackStateDriver.setName(driver_name);
                        feedBackStateDriver.setImage(driver_image);
                        feedBackStateDriver.setDriver_id(driverDetails.getDriver_id());
                        feedBackStateDriver.setDriver_lat("");
                        feedBackStateDriver.setDriver_long("");
                        AppSettings.setValue(getActivity(), "PREF_DRIVER_PROFILE", new Gson().toJson(feedBackStateDriver));
                    }
                    // The feedback screen is told it was reached from "login", and finishing keeps
                    // sign-in off the back stack.
                    DriverFeedBackActivity_.intent(getActivity()).from("login").start();
                    getActivity().finish();



                    break;
                default:
            // Any other ride state opens the main screen, passing the ride-state JSON as
            // NOTI_DATA.
            MainActivity_.intent(getActivity()).extra("NOTI_DATA", json).start();
            getActivity().finish();
                    break;

            }

        } else {
            // On failure the server's message is shown and the user stays on this screen.
            Utility.showToast(getActivity(), "Error", response.getMessage());
        }
    }

    private void storeUserDetails(List<User> user) {
        // An empty list stores nothing; otherwise only the first user is kept.
        if (user.size() > 0) {

            User userObject = user.get(0);
            Util.setUser(getActivity(), userObject);

            // Home and work addresses are written only when they carry a non-empty place_id.
            // Otherwise the stored preference is not touched.
            if (userObject.getHome_address() != null && userObject.getHome_address().getPlace_id() != null && !userObject.getHome_address().getPlace_id().equals("")) {

                AppSettings.setValue(getActivity(), "PREF_USER_HOME", new Gson().toJson(userObject.getHome_address()));
            }

            if (userObject.getWork_address() != null && userObject.getWork_address().getPlace_id() != null && !userObject.getWork_address().getPlace_id().equals("")) {

                AppSettings.setValue(getActivity(), "PREF_USER_WORK", new Gson().toJson(userObject.getWork_address()));
            }
        }
    }

    /**
     * Masks the password by reporting the source's length while returning '*' for every position.
     */
    private class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            @Override
            public char charAt(int index) {
                return '*'; // Every character is shown as an asterisk
            }

            @Override
            public int length() {
                return mSource.length(); // Return default
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }
}
