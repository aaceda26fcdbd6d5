/*
 * Runs a two-step mobile sign-in screen: the user enters a 10-digit number and asks for a one-time
 * code, then types or receives four digits that are sent for validation. Requests leave through
 * RxJava PublishSubjects that are exposed as observables to the presenter side. Replies come back
 * through otpGenerated, resendig_otp and otpValidated, which update the screen and open sign-up,
 * driver feedback or the main screen. The running_otp_process counter is shared by every submit
 * path and blocks a second request until a reply clears it. Location updates are saved for the
 * credential, and bus events can fill in and submit a code automatically.
 */
package com.talriren.signin.withOTP;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.BackAwareEditText;
import com.talriren.BaseFragment;
import com.talriren.BookedDriverDetail;
import com.talriren.BusProvider;
import com.talriren.DriveMeApplication;
import com.talriren.FontUtils;
import com.talriren.MainActivity_;
import com.talriren.OTPRecievedEvent;
import com.talriren.R;
import com.talriren.TermsAlertDialog;
import com.talriren.User;
import com.talriren.UserRideState;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.driverfeedback.DriverFeedBackActivity_;
import com.talriren.network.ApiResponse;
import com.talriren.notification.NotificationPreferences;
import com.talriren.notification.NotificationType;
import com.talriren.notification.events.PushType;
import com.talriren.rsaMyAccount.Dialogs.pending_activitation_dialog;
import com.talriren.signup.SignUpActivity_;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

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

/**
 * The screen switches stages by the visibility of rl_otp_container: GONE means the number stage,
 * and VISIBLE means the code stage. onSubmitClick and otpGenerated both read and set that
 * visibility.
 */
@EFragment(R.layout.fragment_mobile_verification_otp)
public class SignInWithOTPFragment extends BaseFragment implements SignInWithOTPView {
    /**
     * Each emission is one generate request. Subscribers get it only through generateOtp(), so
     * nothing goes out until the presenter side subscribes.
     */
    public PublishSubject<GenerateOptParamsForSignIn> generate = PublishSubject.create();
    /**
     * Carries the full sign-in credential built by credential() once four digits are present.
     */
    public PublishSubject<OTPCredentialForSignin> validate = PublishSubject.create();
    /**
     * Separate channel for resend requests, so the presenter can tell a resend from a first
     * generate. Its reply comes back through resendig_otp.
     */
    public PublishSubject<GenerateOptParamsForSignIn> resand_otp = PublishSubject.create();
    public PublishSubject tcvalidate = PublishSubject.create();
    @ViewById(R.id.edit_number)
    BackAwareEditText editNumber;
    @ViewById(R.id.input_layout_name)
    TextInputLayout input_layout_name;
    @ViewById(R.id.otp1)
    BackAwareEditText OTP1;
    @ViewById(R.id.otp2)
    BackAwareEditText OTP2;
    @ViewById(R.id.otp3)
    BackAwareEditText OTP3;
    @ViewById(R.id.otp4)
    BackAwareEditText OTP4;
    @ViewById(R.id.button_submit)
    Button buttonSubmit;
    @ViewById(R.id.text_generate)
    TextView textGenerate;
    @ViewById(R.id.tv_terms_condition)
    TextView tv_terms_condition;
    @ViewById(R.id.ll_progress_bar)
    LinearLayout ll_progress_bar;
    @ViewById(R.id.tv_count_down)
    TextView tv_count_down;
    @ViewById(R.id.pb_resend_otp)
    ProgressBar pb_resend_otp;
    @ViewById(R.id.rl_otp_container)
    RelativeLayout rl_otp_container;
    @ViewById(R.id.ll_edit_mobile)
    LinearLayout ll_edit_mobile;
    @ViewById(R.id.rl_main_signin)
    RelativeLayout rl_main_signin;

    /**
     * Location subscription opened in init. It is released in onDestroyView so updates stop once
     * the views are gone.
     */
    Subscription sub;
    /**
     * Holds the joined four-digit code. It is rebuilt from the boxes on every key event and read
     * by credential(), so it must hold the current digits before validate emits.
     */
    private String OTP;
    /**
     * Set only by a successful otpGenerated. Before that it is null, which is why onDestroyView
     * checks it before cancelling.
     */
    private CountDownTimer cdt;
    private String lat_lng = "";
    /**
     * Trimmed number captured when a code is requested. Later calls reuse it for validation,
     * sign-up and analytics rather than reading editNumber again.
     */
    String phoneNumber = "";

    /**
     * Request guard: 0 means idle and 1 means a generate or validate call is in flight. Reply
     * handlers and the local validation failures set it back to 0, and any submit while it is 1 is
     * ignored.
     */
    int running_otp_process = 0;

    @AfterViews
    void init() {
        // Each location update is written through Util.saveLatLng. credential() later reads it
        // back with Util.getLatLng, so the last saved fix goes out with the sign-in.
        sub = new ReactiveLocationProvider(getActivity())
                .getUpdatedLocation(request())
                .subscribe(o -> locationUpdated((Location) o));
        // Starts in the number stage with the resend link hidden. otpGenerated shows the link only
        // after its 30-second countdown finishes.
        textGenerate.setVisibility(View.GONE);

        BusProvider.instance().register(this);

        // Key, focus and text listeners for the code boxes are installed here. The focus listeners
        // set just below replace any focus listener this call put on OTP1 to OTP4, because a view
        // keeps only one.
        OTPListners();

        // Pressing back while the keyboard is up calls resize_view(0), which restores the top
        // margin and hides the keyboard.
        editNumber.setBackPressedListener(editText -> resize_view(0));
        OTP1.setBackPressedListener(editText -> resize_view(0));
        OTP2.setBackPressedListener(editText -> resize_view(0));
        OTP3.setBackPressedListener(editText -> resize_view(0));
        OTP4.setBackPressedListener(editText -> resize_view(0));

        // A value of -125 dp pulls the form up so the code boxes stay visible above the soft
        // keyboard.
        OTP1.setOnClickListener(v -> resize_view(-125));
        OTP2.setOnClickListener(v -> resize_view(-125));
        OTP3.setOnClickListener(v -> resize_view(-125));
        OTP4.setOnClickListener(v -> resize_view(-125));

        OTP1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
                resize_view(-125);
        });

        OTP2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                resize_view(-125);
            }
        });

        OTP3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                resize_view(-125);
            }
        });

        // OTP4 is the only code box that also restores the layout when it loses focus.
        OTP4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                resize_view(-125);
            } else if (!hasFocus) {
                resize_view(0);
            }
        });

        editNumber.setOnClickListener(v -> {
            if (editNumber.isFocusable()) {
                resize_view(-125);
            }
        });
        // editNumber becomes non-focusable after a code is sent, so focus there lifts the layout
        // only in the number stage. Every other focus change restores it.
        editNumber.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && editNumber.isFocusable()) {
                resize_view(-125);
            } else {
                resize_view(0);
            }
        });

        editNumber.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            // Pressing Done submits only when OTP4 already holds a digit, which can happen only in
            // the code stage. The event is reported as handled either way, so the keyboard's
            // default Done action is suppressed.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (OTP4.getText().toString().length() > 0) {
                    onSubmitClick();
                }
                handled = true;
            }
            return handled;
        });

        editNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled at exactly 10 characters. For example, 9 digits leaves it
                // disabled with the outlined style, the tenth digit turns it solid black, and an
                // eleventh disables it again.
                if (editNumber.getText().toString().length() == 10) {
                    buttonSubmit.setClickable(true);
                    buttonSubmit.setEnabled(true);
                    buttonSubmit.setBackgroundResource(R.color.black);
                    buttonSubmit.setTextColor(Color.WHITE);
                } else {
                    buttonSubmit.setClickable(false);
                    buttonSubmit.setEnabled(false);
                    buttonSubmit.setBackgroundResource(R.drawable.black_border_white_background);
                    buttonSubmit.setTextColor(Color.BLACK);
                }
            }
        });
    }

    /**
     * A default LocationRequest, with no interval or priority set here.
     */
    private LocationRequest request() {
        return LocationRequest.create();
    }

    final void locationUpdated(Location location) {
        Util.saveLatLng(getActivity(), location);
    }

    /**
     * Returns to the number stage. The saved number goes back into the field, the code boxes are
     * cleared, and the code container is hidden so the next submit is treated as a generate again.
     */
    @Click(R.id.textview_change)
    void change_mobile() {
        textGenerate.setVisibility(View.GONE);
        editNumber.setText(phoneNumber);
        phoneNumber = "";
        // cdt is created only by a successful otpGenerated, so this relies on a code having been
        // sent earlier.
        cdt.cancel();
        ll_progress_bar.setVisibility(View.GONE);
        editNumber.setFocusable(true);
        editNumber.setFocusableInTouchMode(true);
        editNumber.setClickable(true);
        buttonSubmit.setText("GENERATE OTP");
        OTP1.setText("");
        OTP2.setText("");
        OTP3.setText("");
        OTP4.setText("");
        rl_otp_container.setVisibility(View.GONE);
        ll_edit_mobile.setVisibility(View.GONE);

    }

    @Click(R.id.button_submit)
    void onSubmitClick() {
        // Entry point for button taps, keyboard Done/Enter, the OTP4 text watcher,
        // check_otp_validation and bus-delivered codes. The guard lets only the first of these
        // through per request, and the counter is raised before any other work so re-entrant calls
        // see it.
        if (running_otp_process == 0) {
            running_otp_process++;
            resize_view(0);
            // Generate OTP for SignIn
            if (rl_otp_container.getVisibility() == View.GONE) {
                phoneNumber = editNumber.getText().toString().trim();

                if (!(phoneNumber.equalsIgnoreCase(""))) {
                    showLoader();
                    GenerateOptParamsForSignIn generateOptParams = new GenerateOptParamsForSignIn();
                    generateOptParams.setIpAdress(Utility.getLocalIpv4Address());
                    generateOptParams.setMobile(phoneNumber);
                    String is_local = AppSettings.getValue(getActivity(), "IS_LOCAL", "");
                    String pos;
                    // The IS_LOCAL setting chooses pos. A stored value of "local", or no value at
                    // all (the default ""), sends an empty pos, and any other value sends
                    // "Mobile".
                    if (is_local.equalsIgnoreCase("local") || is_local.equalsIgnoreCase("")) {
                        pos = "";
                    } else {
                        pos = "Mobile";
                    }
                    generateOptParams.setPos(pos);
                    generate.onNext(generateOptParams);

                    HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                    prodViewedAction.put("Mobile Numbaer",phoneNumber);
                    DriveMeApplication.update_cleverTap("Generate OTP",prodViewedAction);
                } else {
                    // The guard is released here because no request will be sent, so no reply will
                    // arrive to reset it.
                    running_otp_process = 0;
                    pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Enter Mobile Number");
                    cd.show();
                }
            } else {
                // Joins the four boxes in order. For example, "1", "2", "", "4" gives "124", whose
                // length of 3 fails the check below.
                OTP = OTP1.getText().toString() + OTP2.getText().toString() + OTP3.getText().toString() + OTP4.getText().toString();
                if (OTP.length() == 4) {
                    showLoader();
                    validate.onNext(credential());
                } else {
                    running_otp_process = 0;
                    pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please enter valid OTP");
                    cd.show();
                }
            }
        }
    }

    @Background
    void address(LatLng location) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getActivity(), Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
            if (addresses.size() > 0) {
                String state = addresses.get(0).getAdminArea();
                String city = addresses.get(0).getSubAdminArea();
                String zip = addresses.get(0).getPostalCode();
                String address = addresses.get(0).getAddressLine(0);

                // lat_lng is replaced only when the address carries both coordinates, in the form
                // "lat,lng". Any lookup failure is printed and leaves lat_lng as it was.
                if (addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
                    lat_lng = addresses.get(0).getLatitude() + "," + addresses.get(0).getLongitude();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private OTPCredentialForSignin credential() {


        // Uses the stored push registration token, or "" if no token has been saved.
        String token = NotificationPreferences.prefs(getActivity())
                .getString("notification_registration_token","");

        String device_id = Utility.uniqueDeviceID(getActivity());
        String myDeviceModel = android.os.Build.MODEL;
        String myDeviceProduct = Build.PRODUCT;
        String myDeviceManufact = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        int osVersion = android.os.Build.VERSION.SDK_INT;

        OTPCredentialForSignin signInCredential = new OTPCredentialForSignin();

        signInCredential.setMobile(phoneNumber.trim());
        signInCredential.setOtp(OTP.trim());
        signInCredential.setGcm_token(token);
        signInCredential.setDevice_id(device_id);
        signInCredential.setDevice_token("");
        signInCredential.setDevice_type("Android");
        signInCredential.setIp_address(Utility.getLocalIpv4Address());
        // Re-reads the last location saved by locationUpdated and overwrites whatever the field
        // held before.
        lat_lng = Util.getLatLng(getActivity());
        signInCredential.setLat_lng(lat_lng);
        signInCredential.setPass_type("normal");
        try {
            // App version code and name come from the package manager. If the lookup fails, the
            // exception is printed and both version fields stay unset on the payload.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            int versionCode = pInfo.versionCode;

            String versionName = pInfo.versionName;
            signInCredential.setAppVersion(versionCode);
            signInCredential.setAppVersionName(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        signInCredential.setDevice_manufact(myDeviceManufact);
        signInCredential.setDevice_model(myDeviceModel);
        signInCredential.setDevice_product(myDeviceProduct);
        signInCredential.setOsVersion((String.valueOf(osVersion)));
        return signInCredential;
    }


    /**
     * Resend link handler. It first resets the screen to the number stage the same way
     * change_mobile does, then requests a new code for the restored number through resand_otp
     * instead of generate.
     */
    @Click(R.id.text_generate)
    void onClickTextGenerate() {

        // resend otp here
        textGenerate.setVisibility(View.GONE);
        editNumber.setText(phoneNumber);
        phoneNumber = "";
        ll_progress_bar.setVisibility(View.GONE);
        editNumber.setFocusable(true);
        editNumber.setFocusableInTouchMode(true);
        editNumber.setClickable(true);
        buttonSubmit.setText("GENERATE OTP");
        OTP1.setText("");
        OTP2.setText("");
        OTP3.setText("");
        OTP4.setText("");
        rl_otp_container.setVisibility(View.GONE);

        if (running_otp_process == 0) {
            running_otp_process++;
            resize_view(0);
            // The container was set to GONE a few lines above, so this check passes whenever the
            // guard lets execution reach it.
            if (rl_otp_container.getVisibility() == View.GONE) {
                phoneNumber = editNumber.getText().toString().trim();

                if (!(phoneNumber.equalsIgnoreCase(""))) {
                    showLoader();
                    GenerateOptParamsForSignIn generateOptParams = new GenerateOptParamsForSignIn();
                    generateOptParams.setIpAdress(Utility.getLocalIpv4Address());
                    generateOptParams.setMobile(phoneNumber);
                    String is_local = AppSettings.getValue(getActivity(), "IS_LOCAL", "");
                    String pos;
                    if (is_local.equalsIgnoreCase("local") || is_local.equalsIgnoreCase("")) {
                        pos = "";
                    } else {
                        pos = "Mobile";
                    }
                    generateOptParams.setPos(pos);
                    // The reply to this emission arrives in resendig_otp, which hands it to
                    // otpGenerated so the code stage and countdown start again.
                    resand_otp.onNext(generateOptParams);
                    HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                    prodViewedAction.put("Mobile Numbaer",phoneNumber);
                    DriveMeApplication.update_cleverTap("Generate OTP",prodViewedAction);
                } else {
                    pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Enter Mobile Number");
                    cd.show();
                }
            }
        }
    }

    /**
     * Otto bus subscriber, active between register in init and unregister in onDestroyView.
     */
    @Subscribe
    public void otpReceived(OTPRecievedEvent otpRecievedEvent) {
        Log.i("OTPLOADER", "signin fragment");
        // Reacts only when the sender string, lowercased, contains "drvify". Other received codes
        // are ignored.
        if (otpRecievedEvent.getRefer_from().toLowerCase().contains("drvify")) {
            OTP = otpRecievedEvent.getOtp();
            // Splits the code into one character per box. The code must have at least four
            // characters, or substring throws; extra characters past the fourth are dropped.
            OTP1.setText(OTP.substring(0, 1));
            OTP2.setText(OTP.substring(1, 2));
            OTP3.setText(OTP.substring(2, 3));
            OTP4.setText(OTP.substring(3, 4));
            // Submits right away. Because the guard allows one call, any submit triggered by the
            // text watchers while the boxes fill has already sent the request, and this call is
            // ignored.
            onSubmitClick();
        }
    }

    /**
     * Tears down everything that could call back into the destroyed views: the bus subscription,
     * location updates and the countdown timer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.instance().unregister(this);
        if (sub != null) {
            sub.unsubscribe();
        }
        if (cdt != null) {
            cdt.cancel();
        }
    }

    private void termsAndCond() {
        TermsAlertDialog dialog= new TermsAlertDialog(getActivity());
        dialog.show();
    }

    /**
     * Sets up the four-box code entry, which advances focus forward as digits arrive and moves
     * back on delete. Each key handler re-checks the code so four digits submit automatically.
     */
    public void OTPListners() {
        OTP1.setOnKeyListener((view, keyCode, event) -> {

            // OTP1 reacts on key release, while OTP2 to OTP4 react to delete on key press. Any
            // other key or action goes to the else branch.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // OTP1 has no box before it, so delete in an empty OTP1 just keeps focus there.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (OTP1.getText().toString().length() == 0) {
                        OTP1.setText("");
                        OTP1.requestFocus();
                    } else {
                        OTP1.setText("");
                    }
                } else {
                    if (OTP1.getText().toString().length() == 1) {
                        OTP2.requestFocus();

                    }
                }

            }
            check_otp_validation();
            // Returning false lets the EditText still handle the key itself, so typed characters
            // and deletes reach the box.
            return false;
        });

        OTP2.setOnKeyListener((view, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                // Delete in an empty box clears the previous box and moves focus to it. For
                // example, with "1" in OTP1 and OTP2 empty, delete in OTP2 empties OTP1 and
                // focuses it.
                if (OTP2.getText().toString().length() == 0) {
                    OTP1.setText("");
                    OTP1.requestFocus();

                } else {
                    OTP2.setText("");
                }
            } else {
                if (OTP2.getText().toString().length() == 1) {
                    OTP3.requestFocus();

                }
            }
            check_otp_validation();
            return false;
        });

        OTP3.setOnKeyListener((view, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (OTP3.getText().toString().length() == 0) {
                    OTP2.setText("");
                    OTP2.requestFocus();

                } else {
                    OTP3.setText("");
                }
            } else {
                if (OTP3.getText().toString().length() == 1) {
                    OTP4.requestFocus();

                }
            }
            check_otp_validation();
            return false;
        });

        OTP4.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                if (OTP4.getText().toString().length() == 0) {
                    OTP3.setText("");
                    OTP3.requestFocus();

                } else {
                    OTP4.setText("");
                }
            } else {
                if (OTP4.getText().toString().length() == 1) {
                    // Enter in a filled last box submits at once. The guard in onSubmitClick
                    // ignores the call if check_otp_validation below has already started a
                    // request.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {

                        if (OTP4.getText().toString().length() > 0) {
                            onSubmitClick();
                        }
                    }
                }
            }
            check_otp_validation();
            return false;
        });
        // The keyboard's Done action on the last box submits too, but only when it holds a digit.
        OTP4.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (OTP4.getText().toString().length() > 0) {
                    onSubmitClick();
                }
                handled = true;
            }
            return handled;
        });

        OTP1.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (OTP2.getText().length() == 1 || OTP1.getText().length() == 1) {
                    OTP2.requestFocus();

                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(OTP1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        OTP2.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (OTP1.getText().toString().length() == 1) {
                    if (OTP3.getText().length() == 1 || OTP2.getText().length() == 1) {
                        OTP3.requestFocus();

                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OTP2, InputMethodManager.SHOW_IMPLICIT);

                    }
                } else {
                    OTP1.requestFocus();
                }
            }
        });
        OTP3.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (OTP2.getText().toString().length() == 1) {
                    if (OTP4.getText().length() == 1 || OTP3.getText().length() == 1) {
                        OTP4.requestFocus();

                    } else {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(OTP3, InputMethodManager.SHOW_IMPLICIT);

                    }
                } else {
                    OTP2.requestFocus();
                }
            }
        });
        OTP4.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                if (OTP3.getText().toString().length() == 0) {
                    OTP3.requestFocus();
                } else {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(OTP4, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        // Each text watcher moves focus forward as soon as its box holds one character, so typing
        // four digits in a row fills all four boxes.
        OTP1.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (OTP1.getText().toString().length() == 1)
                {
                    OTP2.requestFocus();

                }
            }
        });
        OTP2.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (OTP2.getText().toString().length() == 1)
                {
                    OTP3.requestFocus();

                }
            }
        });
        OTP3.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (OTP3.getText().toString().length() == 1)
                {
                    OTP4.requestFocus();

                }
            }
        });
        OTP4.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any character in the last box triggers a submit. onSubmitClick itself rejects a
                // code shorter than four characters with a dialog and releases the guard.
                if (OTP4.getText().toString().length() > 0) {
                    onSubmitClick();
                }
            }
        });
    }

    /**
     * Called after every code-box key event. It keeps OTP current and reflects completeness on the
     * button: exactly four characters enables the button and submits, and any other length
     * disables it.
     */
    private void check_otp_validation() {
        OTP = OTP1.getText().toString() + OTP2.getText().toString() + OTP3.getText().toString() + OTP4.getText().toString();
        if (OTP.length() == 4) {
            buttonSubmit.setClickable(true);
            buttonSubmit.setEnabled(true);
            buttonSubmit.setBackgroundResource(R.color.black);
            buttonSubmit.setTextColor(Color.WHITE);
            onSubmitClick();
        } else {
            buttonSubmit.setClickable(false);
            buttonSubmit.setEnabled(false);
            buttonSubmit.setBackgroundResource(R.drawable.black_border_white_background);
            buttonSubmit.setTextColor(Color.BLACK);
        }
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void otpGenerated(ApiResponse response) {
        hideLoader();

        running_otp_process = 0;
        if (response.isSuccess()) {
            // On success the number is locked and the code container is shown, which switches
            // later submits to validation. The button stays disabled until check_otp_validation
            // sees four characters.
            editNumber.setFocusable(false);
            editNumber.setFocusableInTouchMode(false);
            editNumber.setClickable(false);
            textGenerate.setVisibility(View.VISIBLE);
            buttonSubmit.setText("GET STARTED");
            buttonSubmit.setClickable(false);
            buttonSubmit.setEnabled(false);
            buttonSubmit.setBackgroundResource(R.drawable.black_border_white_background);
            buttonSubmit.setTextColor(Color.BLACK);
            rl_otp_container.setVisibility(View.VISIBLE);
            ll_progress_bar.setVisibility(View.VISIBLE);
            pb_resend_otp.setProgress(0);
            textGenerate.setVisibility(View.GONE);
            pb_resend_otp.setVisibility(View.VISIBLE);
            tv_count_down.setVisibility(View.VISIBLE);
            ll_edit_mobile.setVisibility(View.VISIBLE);
            // Counts down 30000 ms in 10 ms ticks. Each tick sets progress to the elapsed
            // milliseconds and shows whole seconds left; for example, 12500 ms remaining gives
            // progress 17500 and the text "00:12".
            cdt = new CountDownTimer(30000, 10) {

                public void onTick(long millisUntilFinished) {
                    int dif = (int) (30000 - millisUntilFinished);
                    pb_resend_otp.setProgress(dif);
                    tv_count_down.setText(String.format(Locale.US, "00:%02d", millisUntilFinished / 1000));
                }

                // When the countdown ends, the timer widgets are hidden and the resend link is
                // shown.
                public void onFinish() {
                    pb_resend_otp.setVisibility(View.GONE);
                    textGenerate.setVisibility(View.VISIBLE);
                    tv_count_down.setVisibility(View.GONE);
                }
            }.start();

        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();
        }
    }

    @Override
    public Observable<GenerateOptParamsForSignIn> generateOtp() {
        // The presenter subscribes here to receive generate requests, wrapped by the BaseFragment
        // helper bindObservable.
        return bindObservable(generate.asObservable());
    }

    @Override
    public Observable<OTPCredentialForSignin> validateOtp() {
        return bindObservable(validate.asObservable());
    }

    /**
     * Saves only the first user. A home or work address is stored as JSON only when its place id
     * is present and not empty, so a blank address does not replace a saved one.
     */
    private void storeUserDetails(List<User> users) {
        if (users.size() > 0) {
            User user = users.get(0);
            Util.setUser(getActivity(), user);
            if (user.getHome_address() != null && user.getHome_address().getPlace_id() != null
                    && !user.getHome_address().getPlace_id().equals("")) {
                AppSettings.setValue(getActivity(), "PREF_USER_HOME", new Gson().toJson(user.getHome_address()));
            }
            if (user.getWork_address() != null && user.getWork_address().getPlace_id() != null
                    && !user.getWork_address().getPlace_id().equals("")) {
                AppSettings.setValue(getActivity(), "PREF_USER_WORK", new Gson().toJson(user.getWork_address()));
            }
        }
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void otpValidated(ApiResponse<List<User>> response) {
        hideLoader();
        running_otp_process = 0;

        // An unknown number opens sign-up with the verified number already filled in, and this
        // activity is closed.
        if (response.getStatusCode().equalsIgnoreCase("204")) {
            SignUpActivity_
                    .intent(getActivity())
                    .mobile(phoneNumber)
                    .start();

            HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
            prodViewedAction.put("Mobile Numbaer",phoneNumber);
            DriveMeApplication.update_cleverTap("OTP validate success (Sign_up)",prodViewedAction);
            getActivity().finish();
        } else if (response.isSuccess()) {
            storeUserDetails(response.getResponse());
            GoogleAnalytics.eventLogin(getActivity(), gaTracker,
                    "User", "LogIn", "Talriren SignIn");

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_validated", "Talriren SignIn");
            Log.d("AppsFlyer",""+eventValue);
            ((DriveMeApplication)getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "LogIn", eventValue);

            // The user's ride state is round-tripped through Gson JSON into a PushType. The same
            // JSON string is later passed to the main screen as NOTI_DATA.
            String data = new Gson().toJson(response.getResponse().get(0).getUser_ride_state());
            PushType pushType = new Gson().fromJson(data, new TypeToken<PushType>() {
            }.getType());
            // The type must be a numeric string, or parseInt throws. NotificationType.fromInt maps
            // that number to the case that picks the next screen.
            int flag = Integer.parseInt(pushType.getType());
            switch (NotificationType.fromInt(flag)) {
                case FEEDBACK_STATE:
                    BookedDriverDetail feedBackStateDriver = new BookedDriverDetail();
                    // Driver details are saved only when the ride state lists at least one entry.
                    // Missing name parts, mobile or image fall back to "", and email and
                    // coordinates are always stored as "".
                    if (pushType.getDetails() != null && pushType.getDetails().size() > 0) {
                        UserRideState obj = pushType.getDetails().get(0);
                        String driverName = "";
                        String driverMobile = "";
                        String driverImage = "";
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
                    // The feedback screen is opened even when no driver profile was saved just
                    // above.
                    DriverFeedBackActivity_
                            .intent(getActivity())
                            .from("login")
                            .start();
                    HashMap<String, Object> prodViewedAction = new HashMap<String, Object>();
                    prodViewedAction.put("Mobile Numbaer",phoneNumber);
                    DriveMeApplication.update_cleverTap("OTP validate success (Sign_in)",prodViewedAction);
                    getActivity().finish();
                    break;
                // Every other ride state opens the main screen and passes the ride-state JSON
                // along.
                default:
                    MainActivity_
                            .intent(getActivity())
                            .extra("NOTI_DATA", data)
                            .start();
                    HashMap<String, Object> prodViewedAction1 = new HashMap<String, Object>();
                    prodViewedAction1.put("Mobile Numbaer",phoneNumber);
                    DriveMeApplication.update_cleverTap("OTP validate success (Sign_in)",prodViewedAction1);
                    getActivity().finish();
                    break;
            }
        } else {
            // Any other failure shows the server message. The guard was already cleared, so the
            // user can retry.
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts with the form in its resting position and the keyboard hidden.
        resize_view(0);
        input_layout_name.setTypeface(FontUtils.getRegularFont(getActivity()));
        buttonSubmit.setTypeface(FontUtils.getThinFont(getActivity()));
        FontUtils.setThinFont(getActivity(), getView());
        // The regular font is set on the input fields after the view-wide thin font call, so any
        // font that call put on these fields is replaced.
        editNumber.setTypeface(FontUtils.getRegularFont(getActivity()));
        OTP1.setTypeface(FontUtils.getRegularFont(getActivity()));
        OTP2.setTypeface(FontUtils.getRegularFont(getActivity()));
        OTP3.setTypeface(FontUtils.getRegularFont(getActivity()));
        OTP4.setTypeface(FontUtils.getRegularFont(getActivity()));


    }

    /**
     * Takes a top margin in dp: a negative value lifts the form above the keyboard and 0 restores
     * it. rl_main_signin's layout params must be FrameLayout params, or the cast throws.
     */
    private void resize_view(int size) {

        FrameLayout.LayoutParams
                relativeParams = (FrameLayout.LayoutParams) rl_main_signin
                .getLayoutParams();
        relativeParams.setMargins(0, Util.dp2px(getActivity(), size), 0, 0);
        rl_main_signin.setLayoutParams(relativeParams);
        // Restoring to 0 also closes the soft keyboard for whichever view has focus. If nothing
        // has focus, only the margin changes.
        if (size == 0) {
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void resendig_otp(ApiResponse otpGenerated) {
        otpGenerated(otpGenerated);
    }

    @Override
    public Observable<GenerateOptParamsForSignIn> resend_sign_in_otp() {
        // The presenter subscribes here to receive resend requests emitted by onClickTextGenerate.
        return bindObservable(resand_otp.asObservable());
    }


}
