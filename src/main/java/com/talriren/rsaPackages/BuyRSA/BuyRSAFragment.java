/*
 * Runs the whole in-app purchase of an RSA package. It loads the package list into a tab strip,
 * then leads the user through four steps: review order (plan, validity, promo code, taxes), car
 * details (pick, add or edit a car with insurance data and a photo) and personal details, and
 * finally opens CitrusFlowManager's shopping flow. Requests go out by pushing parameter objects
 * into PublishSubjects, which presenters read through the view-interface Observables; results come
 * back in the *Succeeded callbacks, and picker results come back as Otto bus events. Step layouts
 * are static fields so the static onBack can switch steps, and every step change writes a step
 * name into the host activity's static current_fragment. The dismiss listener of the shared loader
 * decides what is drawn after each request finishes.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.citrus.sdk.CitrusUser;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.fenrorio.sdkui.ui.utils.PPConfig;
import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.CarMake;
import com.talriren.CarMakeDialog;
import com.talriren.CarMakeDialog_;
import com.talriren.CarMakeRecievedEvent;
import com.talriren.CarModel;
import com.talriren.CarModelDialog;
import com.talriren.CarModelDialog_;
import com.talriren.CarModelRecievedEvent;
import com.talriren.CarType;
import com.talriren.CarTypeDialog;
import com.talriren.CarTypeDialog_;
import com.talriren.CarTypeRecievedEvent;
import com.talriren.Constants;
import com.talriren.DatePickerFragment;
import com.talriren.DateRecievedEvent;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.Fragments;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverfeedback.DriverFeedBackActivity;
import com.talriren.home.CouponParams;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.pendingBill.PendingBillActivity;
import com.talriren.rsaMyAccount.Dialogs.pending_activitation_dialog;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAModel;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAModelParams;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAView;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.ServiceAddCarInRSA;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyModel;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyPresenter;
import com.talriren.rsaPackages.BuyRSA.Buy_form.BuyView;
import com.talriren.rsaPackages.BuyRSA.Buy_form.CustomCarSpinnerAdapter;
import com.talriren.rsaPackages.BuyRSA.Buy_form.RequestRSAPackageParam;
import com.talriren.rsaPackages.BuyRSA.Buy_form.ServiceBuyModel;
import com.talriren.rsaPackages.BuyRSA.Buy_form.pkg_validities;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackageFragment;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackageFragment_;
import com.talriren.rsaPackages.BuyRSA.Compare.ComparePackagesPresenter;
import com.talriren.rsaPackages.BuyRSA.Compare.ServiceComparePackagesAPIModel;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.RSAPromoCodeModel;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.RSAPromoCodePresenter;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.RSAPromoCodeView;
import com.talriren.rsaPackages.BuyRSA.RSAPromoCoupon.ServiceRSAPromoCodeModel;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.RSAPackageServicePresenter;
import com.talriren.rsaPackages.BuyRSA.Single_Package_Services.ServicePackageServicesModel;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.BuyRSAView;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;
import com.talriren.userCars.BlankParams;
import com.talriren.userCars.InsuranceCompany;
import com.talriren.userCars.InsuranceCompanyReceivedEvent;
import com.talriren.userCars.InsuranceCompanyTypeDialog;
import com.talriren.userCars.InsuranceCompanyTypeDialog_;
import com.talriren.userCars.InsuranceType;
import com.talriren.userCars.InsuranceTypeDialog;
import com.talriren.userCars.InsuranceTypeDialog_;
import com.talriren.userCars.InsuranceTypeReceivedEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.buy_rsa)
public class BuyRSAFragment extends BaseFragment implements BuyRSAView, RSAPromoCodeView, AddCarInRSAView, AdapterView.OnItemSelectedListener, LocationListener, BuyView {

    /**
     * Set in init to the host activity. onBack is static and has no instance, so it checks this
     * value to decide which host's current_fragment to update.
     */
    public static Context mContext;//Static Context for Back on Citrus Payment gateway for maintaining current fragment
    /**
     * Step names that are written into the host's current_fragment and passed to onBack. onBack
     * matches them with equals, while the click handlers and onActivityResult compare with
     * equalsIgnoreCase.
     */
    public static String BUY_RSA_FRAGMENT = "BuyRSAFragment";
    public static String BUY_RSA_FORM_FRAGMENT = "BuyRSAFragment_FORM";
    public static String RSAMyAcccount_DETAILS = "MY_ACCOUNT_CAR_DETAILS";
    public static String CAR_DETAILS = "CAR_DETAILS";
    public static String PERSON_DETAILS = "PERSON_DETAILS";
    public static String CITRUS_BACK = "CITRUS_BACK";

    /**
     * The step layouts, headings and indicators are static so that the static onBack can toggle
     * them. They hold whichever views were injected last, so onBack acts on the most recently
     * built instance of this fragment.
     */
    @ViewById(R.id.rl_car_details)//RelativeLayout Acts as Car details form for RSA
    static RelativeLayout mCar_Details;

    @ViewById(R.id.tv_car_details)//Heading of the car details step
    static TextView mCar_details_heading;

    @ViewById(R.id.rl_person_details)//RelativeLayout Acts as Personal details form for RSA
    static RelativeLayout mPerson_details;

    @ViewById(R.id.ll_form_container)//LinearLayout Acts as main container for form in RSA
    static LinearLayout mForm_Container;

    @ViewById(R.id.ll_linear_package_details)//LinearLayout Acts as details container for plans in RSA
    static LinearLayout mPackage_Details;

    @ViewById(R.id.rl_review_your_order)
    static RelativeLayout mReview_Your_Order;

    @ViewById(R.id.tv_review_your_order)//Heading of the review order step
    static TextView mReview_your_order_heading;

    @ViewById(R.id.tv_personal_details)//Heading of the personal details step
    static TextView mPersonal_details_heading;

    @ViewById(R.id.v_car_details)//Step indicator of the car details step
    static View mCar_details_view;

    @ViewById(R.id.v_personal_details)//Step indicator of the personal details step
    static View mPerson_details_view;

    @ViewById(R.id.v_review_your_order)
    static View mReview_your_order_view;

    @ViewById(R.id.rl_more_details_message)
    static RelativeLayout rl_more_details_message;

    @ViewById(R.id.btn_validate_car_details)
    Button mValidateCar;

    @ViewById(R.id.btn_validate_person)
    Button mValidatePerson;


    @ViewById(R.id.ll_car_details)//LinearLayout compromises details of car during rsa purchase
    LinearLayout ll_car_details;

    @ViewById(R.id.ll_more_deatils)//LinearLayout compromises details of car details fragment during adding new car
    LinearLayout ll_more_deatils;

    @ViewById(R.id.ll_personal_details)//LinearLayout compromises personal details during rsa purchase
    LinearLayout ll_personal_details;

    @ViewById(R.id.ll_review_your_order)//LinearLayout compromises review order details during rsa purchase
    LinearLayout ll_review_your_order;


    /*
    * Review Order View Declaration Section
    * */

    @ViewsById({R.id.label_cartype, R.id.label_carmake, R.id.label_carmodel})
    List<TextView> labels;

    @ViewById(R.id.et_registration_no)
    EditText et_registration_no;

    @ViewById(R.id.rl_add_car_label)
    RelativeLayout rl_add_car_label;

    @ViewById(R.id.rl_registration_no)
    RelativeLayout rl_registration_no;

    @ViewById(R.id.expirydate)
    TextView expirydate;

    @ViewById(R.id.insurance)
    EditText insurance;

    @ViewById(R.id.insuranceCompany)
    TextView insuranceCompany;

    @ViewById(R.id.insuranceType)
    TextView insuranceType;

    @ViewById(R.id.btn_rsa_buy)//Buy RSA Button in RSA
    Button mBuyRSA;

    @ViewById(R.id.et_vehicle_registration_no)//Vehicle Registration EditText in RSA
    EditText mNewVehicle_registration_no;

    @ViewById(R.id.tv_car_transmission)//Car Transmission Textview in RSA
    TextView mNewCarTransmission;

    @ViewById(R.id.tv_Make)//Car Make Textview in RSA
    TextView mNewMake;

    @ViewById(R.id.tv_Model)//Car Model Textview in RSA
    TextView mNewModel;

    @ViewById(R.id.sCars)//Car Spinner in RSA
    Spinner mCars;

    @ViewById(R.id.tv_sCars_state)//Select / change car Textview in RSA
    TextView mCarStatus;

    @ViewById(R.id.sMake)
    Spinner mMake;

    @ViewById(R.id.sModel)
    Spinner sModel;

    @ViewById(R.id.sTransmission)
    Spinner mTransmission;

    @ViewById(R.id.mPackagesTabs)
    TabLayout mPackagesTabs;

    @ViewById(R.id.sPlans)//plan Spinner on review order details page in RSA
    Spinner mPlans;

    @ViewById(R.id.sValidity)//Validity Spinner on review order details page in RSA
    Spinner mValidity;

    @ViewById(R.id.tv_amount)//Package cost Textview
    TextView mAmount;

    @ViewById(R.id.tv_discount)//Discount Textview
    TextView mDiscount;

    @ViewById(R.id.tv_total)//Total after discount Textview
    TextView mTotal;

    @ViewById(R.id.tv_grand_total)//Grand total including taxes Textview
    TextView mGrandTotal;

    @ViewById(R.id.rl_total)//Total row
    RelativeLayout mTotal_layout;

    @ViewById(R.id.rl_discount)//Discount row
    RelativeLayout mDiscount_layout;

    @ViewById(R.id.rl_cgst)
    RelativeLayout rl_cgst;

    @ViewById(R.id.rl_sgst)
    RelativeLayout rl_sgst;

    @ViewById(R.id.rl_igst)
    RelativeLayout rl_igst;

    @ViewById(R.id.cgst_label)
    TextView cgst_label;

    @ViewById(R.id.sgst_label)
    TextView sgst_label;

    @ViewById(R.id.igst_label)
    TextView igst_label;

    @ViewById(R.id.tv_cgst)
    TextView tv_cgst;

    @ViewById(R.id.tv_sgst)
    TextView tv_sgst;

    @ViewById(R.id.tv_igst)
    TextView tv_igst;

    @ViewById(R.id.et_promo_code)//PromoCode Edit Text on review order details page in RSA
    EditText mPromoCode;

    @ViewById(R.id.btn_promo_code_apply)//Promocode Apply Button on review order details page in RSA
    Button mPromo_code_apply;

    @ViewById(R.id.et_rsa_mobile)//RSA Mobile Edit Text
    EditText mRsaMobile;

    @ViewById(R.id.et_rsa_full_name)//RSA Full Name Edit Text
    EditText mRsaFullName;

    @ViewById(R.id.et_rsa_email)//RSA Email Edit Text
    EditText mRsaEmail;

    @ViewById(R.id.ll_edit_rsa_email)//Toggle for editing the RSA email
    LinearLayout mEditRsaEmail;

    @ViewById(R.id.ll_edit_rsa_full_name)//Toggle for editing the RSA full name
    LinearLayout mEditRsaName;

    @ViewById(R.id.bShowRsaPKG)
    TextView bShowRsaPKG;

    @ViewById(R.id.ivHideRsaPKG)
    ImageView ivHideRsaPKG;

    @ViewById(R.id.ll_step_progressbar)
    LinearLayout llStepProgressBar;

    @ViewById(R.id.tv_coupon_code_response)
    TextView tv_coupon_code_response;

    /**
     * Rebuilt by initialize_rsa_form. Its indexes match mValidity positions, and each entry's
     * value ("1", "2" or "3") selects the cost field in amount_calculate.
     */
    List<pkg_validities> validities;
    /**
     * Packages from the server. Their order is the tab order and the mPlans spinner order, so a
     * position in either one indexes this list directly.
     */
    List<RSAPackages> pkg;
    RSATabAdapter pkgadapter;
    /**
     * Scratch holder that setTabs reuses for every inflated tab view.
     */
    View v;
    private User user;
    /**
     * Rebuilt and reordered by add_cars so that index i is the car shown at mCars position i; the
     * extra "add car" entry at the end has no car here.
     */
    List<UserCar> cars;
    /**
     * The car last sent to the add or update request. addUserCarSucceeded reads its number for the
     * analytics event.
     */
    private UserCar userCar;

    /**
     * The purchase request, filled step by step: package, years, coupon and amount in
     * car_validate; car id in show_person_details; name, email and location in buyRSA.
     * ProceedPayment then stores it as JSON.
     */
    RequestRSAPackageParam mRAP;

    private PublishSubject enterCoupon = PublishSubject.create();

    /**
     * Set to "1" once buyRSA starts payment. When onResume sees "1", it rebuilds the person step
     * the user left; init resets it to "0".
     */
    String value;
    /**
     * Message from the last coupon response. setDiscount shows it after the loader closes.
     */
    private String couponMessage;


    /*
    * Add Car
    * */
    private PublishSubject getCarTypeSubject = PublishSubject.create();
    /**
     * One subject per lookup or save in the add-car flow. Each click handler pushes its parameters
     * here after showing the loader, and the matching Observable method hands the stream to
     * AddCarInRSAPresenter.
     */
    private PublishSubject getCarMakeSubject = PublishSubject.create();
    private PublishSubject getCarModelSubject = PublishSubject.create();
    private PublishSubject getInsuranceCompany = PublishSubject.create();
    private PublishSubject getInsuranceType = PublishSubject.create();
    private PublishSubject addUserCarSubject = PublishSubject.create();
    private PublishSubject updateUserCarSubject = PublishSubject.create();

    PublishSubject buyRsa = PublishSubject.create();
    /**
     * Pushed each time initialize_rsa_form opens the order form; the reply is only logged in
     * generate_Response.
     */
    PublishSubject generate_rsa_lead = PublishSubject.create();

    /**
     * 1 after a photo is taken or picked, or after a failed update is retried. While it is 1,
     * person_validate sends an update even when check_changes finds no field difference. A
     * successful update or a car switch resets it to 0.
     */
    private int car_details_changes = 0;

    private ArrayList<String> carsList;

    /**
     * Filled by onLocationChanged and empty until a fix is geocoded. state decides the tax split
     * in amount_calculate, and all three go into mRAP in buyRSA.
     */
    private String city = "";
    private String state = "";
    private String pincode = "";

    @Click(R.id.tv_review_more_details)
    void add_more_option() {
        // Shows the prompt offering to add more car details. While it is visible, person_validate
        // and onBack(CAR_DETAILS) only close it.
        rl_more_details_message.setVisibility(View.VISIBLE);

    }

    @Click(R.id.tv_more_details)
    void add_more_car_details() {
        // Accepting the prompt hides it and the add-car label, and expands the extra insurance
        // fields in ll_more_deatils.
        rl_more_details_message.setVisibility(View.GONE);

        rl_add_car_label.setVisibility(View.GONE);
        ll_more_deatils.setVisibility(View.VISIBLE);
    }

    @Click(R.id.tv_add_later)
    void add_later() {
        rl_more_details_message.setVisibility(View.GONE);
    }

    /**
     * Tapping the review heading from the car or person step returns to review. The step name is
     * forced to CAR_DETAILS because onBack's CAR_DETAILS branch is the one that shows the review
     * layout; if the more-details prompt is open, that branch only closes it.
     */
    @Click(R.id.tv_review_your_order)
    void goto_review_my_order() {
        if (getActivity() instanceof MainActivity) {
            if ((MainActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (MainActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                MainActivity.current_fragment = CAR_DETAILS;
                onBack(MainActivity.current_fragment);
            }
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            if ((DriverFeedBackActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (DriverFeedBackActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                DriverFeedBackActivity.current_fragment = CAR_DETAILS;
                onBack(DriverFeedBackActivity.current_fragment);
            }
        } else if (getActivity() instanceof PendingBillActivity) {
            if ((PendingBillActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (PendingBillActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                PendingBillActivity.current_fragment = CAR_DETAILS;
                onBack(PendingBillActivity.current_fragment);
            }
        }
    }

    @Click(R.id.tv_car_details)
    void goto_buy_rsa() {
        // Only the person step can jump back to the car step. onBack(PERSON_DETAILS) hides the
        // person layout and shows the car layout, so the assignment just restates the current
        // value.
        if (getActivity() instanceof MainActivity) {
            if (MainActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) {
                MainActivity.current_fragment = PERSON_DETAILS;
                onBack(MainActivity.current_fragment);
            }
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            if (DriverFeedBackActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) {
                DriverFeedBackActivity.current_fragment = PERSON_DETAILS;
                onBack(DriverFeedBackActivity.current_fragment);
            }
        } else if (getActivity() instanceof PendingBillActivity) {
            if (PendingBillActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) {
                PendingBillActivity.current_fragment = PERSON_DETAILS;
                onBack(PendingBillActivity.current_fragment);
            }
        }
    }

    @AfterViews
    void init() {
        // The presenter is not stored. It gets this view and a REST-backed model, and works
        // through the Observables this fragment exposes.
        BuyPresenter buyPresneter = new BuyPresenter(this, BuyRSAModel());
        // Clears the "returned from payment" flag. This runs before the first onResume, so a
        // freshly built fragment never restores the person step.
        value = "0";
        car_details_changes = 0;

        mContext = getActivity();

        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = BUY_RSA_FRAGMENT;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = BUY_RSA_FRAGMENT;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = BUY_RSA_FRAGMENT;
        }

        RSAPromoCodePresenter mRSAPromoCodePresnter = new RSAPromoCodePresenter(this, RSAPromoCode_Model());

        try {
            // Any failure falls back to no preset car. A missing bundle or key, or non-numeric
            // text, makes parseInt throw. Because parsing comes first, ud_id is also reset to ""
            // whenever select_last is missing, even if ud_id was supplied.
            goto_last = Integer.parseInt(getArguments().getString("select_last"));
            ud_id = getArguments().getString("ud_id");
        } catch (Exception e) {
            goto_last = 0;
            ud_id = "";
        }

        Log.d("CarUdID", ud_id);

        user = Util.getUser(getActivity());

        FontUtils.setDefaultFont(getActivity(), (getActivity().findViewById(R.id.rl_buy_rsa_container)));

        BlankParams bParams = new BlankParams();

        // With no connection the package request is never sent, so the loader never shows and no
        // tabs are built.
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            // The reply arrives in getRSAPackagesSucceeded. Its hideLoader closes the loader, and
            // the listener below then builds the tabs.
            getChart.onNext(bParams);
        }

        // loaderfor starts as "Tabs", which matches "tabs" ignoring case, so the first close
        // builds the tabs. setTabs clears loaderfor, so every later close (coupon, car lookups,
        // car saves, checkout) runs setDiscount, which recomputes the amounts.
        asyncLoader.setOnDismissListener(dialog -> {
            if (loaderfor.equalsIgnoreCase("tabs")) {
                setTabs();
            } else {
                setDiscount();
            }
        });

        mRAP = new RequestRSAPackageParam();

        // Any touch-down on the promo field opens a text dialog instead of the keyboard, and DONE
        // copies the typed text into the field. Returning false lets the EditText handle the touch
        // too. The code is only sent when the apply button is pressed.
        mPromoCode.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Enter Promo Code");

// Set up the input
                    final EditText input = new EditText(getActivity());
                    input.setInputType(InputType.TYPE_CLASS_TEXT);
                    builder.setView(input);

// Set up the buttons
                    builder.setPositiveButton("DONE", (dialog, which) -> mPromoCode.setText(input.getText().toString()));
                    builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());

                    builder.show();
                }
            }
            return false;
        });

        /*
        * ADD CAR Data Binding
        * */

        AddCarInRSAPresenter mPresenter = new AddCarInRSAPresenter(this,model());

        bShowRsaPKG.setTypeface(bShowRsaPKG.getTypeface(), Typeface.BOLD);

        // Applies the default font to the whole activity content, which also covers views outside
        // this fragment's container.
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));


        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Creating an empty criteria object
        Criteria criteria = new Criteria();

        // Getting the name of the provider that meets the criteria
        String provider = locationManager.getBestProvider(criteria, false);

        // Either fine or coarse permission is enough. Only the cached last fix is read and handed
        // straight to onLocationChanged; this method requests no live updates.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(provider);

            if (location != null) {
                System.out.println("Provider " + provider + " has been selected.");
                onLocationChanged(location);
            }
        }

    }

    /**
     * Trigger for the package-list request, exposed through getBuyRSAPackages.
     */
    PublishSubject getChart = PublishSubject.create();

    @Override
    public Observable<BlankParams> getBuyRSAPackages() {
        return bindObservable(getChart.asObservable());
    }

    @Override
    public void getRSAPackagesSucceeded(ApiResponse<List<RSAPackages>> response) {
        // On failure pkg keeps its old value, null at first, and setTabs then draws nothing.
        // hideLoader runs in both cases, so the dismiss listener always fires.
        if(response.isSuccess()){
            pkg = response.getResponse();
            pkgadapter = new RSATabAdapter(getActivity(), R.layout.rsa_plan_tab, pkg);
        }
        hideLoader();
    }


    @Click(R.id.tv_sCars_state)
    void check_change_car_status() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = Util.dp2px(getActivity(), 40);

        // While the add-car fields show and an unpaid car exists (CarActive ≥ 0), the spinner goes
        // back to that car. getChildCount counts views already laid out, not adapter items, so
        // before the spinner's first layout it is 0 and no selection is made.
        if (mNewVehicle_registration_no.getVisibility() == View.VISIBLE && CarActive >= 0) {

            if (mCars.getChildCount() > 0)
                mCars.setSelection(CarActive);

            mCarStatus.setEnabled(false);
        } else if (mCarStatus.getText().toString().equalsIgnoreCase("SELECT CAR")) {

            params.rightMargin = Util.dp2px(getActivity(), 5);
            mCarStatus.setEnabled(true);
        }

        // CarActive stays −1 only when add_cars found no car without a package, so this toast
        // means every saved car is already covered.
        if ((CarActive < 0) && (mCars.getChildCount() > 0))
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.BUY_RSA_TITLE, Error_Messages_Hash_Map.PURCHASED_RSA_FOR_ALL_CARS);

        mCarStatus.setLayoutParams(params);

    }


    @Click(R.id.tv_car_transmission)
    void onCarTypeClick() {

        BlankParams bk = new BlankParams();

        // Car types take no parameters. The list comes back in getCarTypeSucceeded, which opens
        // the picker.
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getCarTypeSubject.onNext(bk);
        }
    }

    @Click(R.id.tv_Make)
    void onCarMakeClick() {
        // Makes are listed per car type, so the type id stored in the transmission field's tag is
        // needed. A non-numeric tag makes parseInt throw, the catch swallows it, and nothing is
        // shown.
        if ((mNewCarTransmission.getTag() != null) && (mNewCarTransmission.getTag().toString() != null)) {
            try {
                Log.d("transmition", mNewCarTransmission.toString());
                int carTypeId = Integer.parseInt(mNewCarTransmission.getTag().toString());
                AddCarInRSAModelParams params = new AddCarInRSAModelParams("" + carTypeId);

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    getCarMakeSubject.onNext(params);
                }
            } catch (Exception e) {

            }
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.CAR_TRANSMISSION_TITLE, "Please Select Car Transmission");
        }
    }

    @Click(R.id.tv_Model)
    void onCarModelClick() {
        // Models need both the type id and the make id from the tags, checked in that order, and
        // each missing one has its own toast. A parse failure is silently ignored, as for makes.
        if ((mNewCarTransmission.getTag() != null) && (mNewCarTransmission.getTag().toString() != null)) {
            if ((mNewMake.getTag() != null) && (mNewMake.getTag().toString() != null)) {
                try {
                    int carTypeId = Integer.parseInt(mNewCarTransmission.getTag().toString());
                    int carMakeId = Integer.parseInt(mNewMake.getTag().toString());

                    AddCarInRSAModelParams params = new AddCarInRSAModelParams("" + carTypeId, "" + carMakeId);

                    if (!Util.checkConnection(getActivity())) {
                        Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                    } else {
                        showLoader();
                        getCarModelSubject.onNext(params);
                    }

                } catch (Exception e) {

                }

            } else {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.CAR_MAKE_MESSAGE);
            }
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.CAR_TRANSMISSION_TITLE, Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE);
        }
    }

    @Click(R.id.btn_rsa_buy)
    void buyRSA() {
        // Marks that payment is starting, so onResume on return rebuilds the person step.
        value = "1";
        mRAP.setEmail(mRsaEmail.getText().toString());
        // Splitting on single spaces gives first name = first word and last name = second word.
        // "Ravi Kumar Shah" gives "Ravi" and "Kumar". "Ravi  Kumar" (two spaces) gives "Ravi" and
        // "". An empty field gives the array [""], so the name is set to "".
        String[] name = mRsaFullName.getText().toString().split(" ");
        if (name.length > 0) {
            mRAP.setName(name[0]);
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.NAME_VALIDATION_ERROR_MESSAGE);
        }
        if (name.length > 1) {
            mRAP.setlastName(name[1]);
        } else {
            mRAP.setLastName("");
        }
        mRAP.setCity(city);
        mRAP.setState(state);
        mRAP.setPincode(pincode);
        // ProceedPayment hides the loader again at once, so its dismiss listener runs setDiscount
        // before the payment flow opens.
        showLoader();

        HashMap<String, Object> values = new HashMap<>();
        values.put("Message", "verified all details");
        DriveMeApplication.update_cleverTap("RSA CHECKOUT", values);

        ProceedPayment();
    }

    @Override
    public Observable<BlankParams> getCarType() {
        return bindObservable(getCarTypeSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarTypeSucceeded(ApiResponse<List<CarType>> response) {
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarTypeDialog((ArrayList) response.getResponse());
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();
        }
    }

    @Override
    public Observable<AddCarInRSAModelParams> getCarMake() {
        return bindObservable(getCarMakeSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarMakeSucceeded(ApiResponse<List<CarMake>> response) {
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarMakeDialog((ArrayList) response.getResponse());
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();
        }
    }

    @Override
    public Observable<AddCarInRSAModelParams> getCarModel() {
        return bindObservable(getCarModelSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarModelSucceeded(ApiResponse<List<CarModel>> response) {
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarModelDialog((ArrayList) response.getResponse());
        } else {
            Log.d("getCarModalScu", response.getMessage());
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.CAR_MODEL_TITLE, response.getMessage());
        }
    }

    @Override
    public Observable<UserCar> addUserCar() {
        return bindObservable(addUserCarSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void addUserCarSucceeded(ApiResponse<List<UserCar>> response) {
        // The server returns the user's full car list. It replaces the cached user's cars and is
        // stored as JSON under PREF_USER_DATA, which add_cars reads back through Util.getUser.
        hideLoader();
        if (response.getResponse().size() > 0) {
            user.setUsersCar(response.getResponse());
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();

            // Time taken for adding the car as hh:mm:ss
            Constants.TIME2 = System.currentTimeMillis();
            long diff = Constants.TIME2 - Constants.TIME1;
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000);
            String diffStr = (diffHours > 9 ? diffHours : "0" + diffHours) + ":"
                    + (diffMinutes > 9 ? diffMinutes : "0" + diffMinutes) + ":"
                    + (diffSeconds > 9 ? diffSeconds : "0" + diffSeconds);

            Map<String, Object> eventValue1 = new HashMap<>();
            eventValue1.put("af_param_4", diffStr);
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Taken For Car Addition", eventValue1);
            Constants.TIME1 = 0;
            Constants.TIME2 = 0;

            Map<String, Object> eventValue = new HashMap<>();
            eventValue.put("af_param_3", new Date().toString());
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Of Car Addition", eventValue);

            // Resets the car label and the new-number field before the list is rebuilt, because
            // check_change_car_status reads the label text.
            mCarStatus.setText("SELECT CAR");
            mNewVehicle_registration_no.setText("");

            HashMap<String, Object> car_values = new HashMap<>();
            car_values.put("Car_no", userCar.getCar_no());
            DriveMeApplication.update_cleverTap("Add Car", car_values);

            // goto_last makes add_cars select the last car without a package in the rebuilt order.
            // show_person_details then reads that spinner position to set mRAP's car id.
            goto_last = 1;
            add_cars(0);
            check_change_car_status();
            show_person_details();
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), response.getMessage());
            cd.show();
        }
    }

    private void showCarMakeDialog(ArrayList<CarMake> list) {
        // The three picker dialogs are built the same way: the list goes in under a fixed argument
        // key, and the dialog is shown as a child fragment tagged with its class's simple name.
        CarMakeDialog_.builder()
                .arg("CAR_MAKE", list)
                .build()
                .show(getChildFragmentManager(), CarMakeDialog.class.getSimpleName());
    }

    private void showCarTypeDialog(ArrayList<CarType> list) {
        CarTypeDialog_.builder()
                .arg("CAR_TYPE", list)
                .build()
                .show(getChildFragmentManager(), CarTypeDialog.class.getSimpleName());
    }

    private void showCarModelDialog(ArrayList<CarModel> list) {
        CarModelDialog_.builder()
                .arg("CAR_MODEL", list)
                .build()
                .show(getChildFragmentManager(), CarModelDialog.class.getSimpleName());
    }

    /*
    * END ADD CAR
    * */

    private void setTabs() {
        // Clearing this makes every later loader close run setDiscount instead of rebuilding the
        // tabs.
        loaderfor = "";
        if (pkg != null) {
            int i;
            for (i = 0; i < pkg.size(); i++) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                v = inflater.inflate(R.layout.rsa_plan_tab, null);
                if (v != null) {
                    LinearLayout mTab = (LinearLayout) v.findViewById(R.id.ll_rsa_package_plan_tab);
                    FontUtils.setDefaultFont(getContext(), v.findViewById(R.id.ll_rsa_package_plan_tab));
                    TextView mName = (TextView) v.findViewById(R.id.tv_plan_name);
                    TextView mPackage_id = (TextView) v.findViewById(R.id.tv_package_id);
                    TextView mPrice = (TextView) v.findViewById(R.id.tv_plan_price);
                    TextView mBuy = (TextView) v.findViewById(R.id.btn_Buy);
                    TextView yr = (TextView) v.findViewById(R.id.tv_yr);
                    TextView rs = (TextView) v.findViewById(R.id.tv_rs);
                    // Spaces become line breaks to fit the narrow tab, so "Basic Plan" shows as
                    // "BASIC" over "PLAN". The hidden package-id text set below is how
                    // onTabSelected tells package tabs from the compare tab.
                    mName.setText(pkg.get(i).getName().toUpperCase().replace(" ", "\n"));
                    View mTriangle = v.findViewById(R.id.vTriangle);
                    mPrice.setText(pkg.get(i).getCost());
                    mPrice.setTypeface(mPrice.getTypeface(), Typeface.BOLD);
                    mName.setTypeface(mName.getTypeface(), Typeface.BOLD);
                    mBuy.setTypeface(mBuy.getTypeface(), Typeface.BOLD);
                    yr.setTypeface(yr.getTypeface(), Typeface.BOLD);
                    rs.setTypeface(rs.getTypeface(), Typeface.BOLD);
                    mPackage_id.setText(pkg.get(i).getId());
                    v.setLayoutParams(new ViewGroup.LayoutParams(Util.dp2px(getActivity(), 120), Util.dp2px(getActivity(), 140)));
                    TabLayout.Tab tab = mPackagesTabs.newTab().setCustomView(v);
                    // Adding the first tab to an empty TabLayout selects it, but the listener is
                    // attached later. That is why tab 0 gets its selected look here and its
                    // details are loaded at the end of this method.
                    mPackagesTabs.addTab(tab, i);

                    // First package is selected initially
                    if (i == 0) {
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                            mTriangle.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_below_triangle));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mTriangle.setBackground(getResources().getDrawable(R.drawable.tab_below_triangle));
                        }
                        mTab.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                        mTriangle.setVisibility(View.VISIBLE);
                        mBuy.setVisibility(View.VISIBLE);
                    }

                    final int finalI = i;
                    // Each Buy button captures its own index. The analytics event depends on
                    // whether the name is "BASIC PLAN" ignoring case; the order form then opens
                    // with this package preselected.
                    mBuy.setOnClickListener(view -> {
                        if (pkg.get(finalI).getName().equalsIgnoreCase("BASIC PLAN")) {
                            DriveMeApplication.update_cleverTap("Buy Basic RSA");
                        } else {
                            DriveMeApplication.update_cleverTap("Buy Premium RSA");
                        }
                        initialize_rsa_form(pkg.get(finalI).getId());
                        mPackage_Details.setVisibility(View.GONE);
                        mForm_Container.setVisibility(View.VISIBLE);
                    });
                }
            }

            // Last tab compares all packages
            LayoutInflater inflater = getActivity().getLayoutInflater();
            v = inflater.inflate(R.layout.rsa_plan_tab, null);
            LinearLayout mTab = (LinearLayout) v.findViewById(R.id.ll_rsa_package_plan_tab);
            FontUtils.setDefaultFont(getContext(), v.findViewById(R.id.ll_rsa_package_plan_tab));
            TextView mName = (TextView) v.findViewById(R.id.tv_plan_name);
            TextView mPrice = (TextView) v.findViewById(R.id.tv_plan_price);
            TextView mPakcage_id = (TextView) v.findViewById(R.id.tv_package_id);
            mName.setText("COMPARE");
            mName.setTypeface(mName.getTypeface(), Typeface.BOLD);
            ((ViewManager) mPrice.getParent()).removeView(mPrice);
            TextView mBuy = (TextView) v.findViewById(R.id.btn_Buy);
            ((ViewManager) mBuy.getParent()).removeView(mBuy);
            ((ViewManager) mPakcage_id.getParent()).removeView(mPakcage_id);
            ((ViewManager) mName.getParent()).removeView(v.findViewById(R.id.ll_price_holder));
            mTab.setBackgroundColor(getResources().getColor(R.color.white));
            v.setLayoutParams(new ViewGroup.LayoutParams(Util.dp2px(getActivity(), 120), Util.dp2px(getActivity(), 140)));
            TabLayout.Tab compare = mPackagesTabs.newTab().setCustomView(v);
            mPackagesTabs.addTab(compare, i);

            // A one-element array so that the anonymous listener can update the captured index,
            // because a captured local must be final.
            final int[] selected_tab = new int[1];
            selected_tab[0] = 0;

            mPackagesTabs.setTabTextColors(ContextCompat.getColorStateList(getActivity(), R.color.black));
            mPackagesTabs.setSelectedTabIndicatorColor(getResources().getColor(R.color.gray4));
            mPackagesTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Restyles every tab on each selection. The selected tab gets the triangle,
                    // the selected colour and its Buy button; all others go white with Buy hidden.
                    // The details area below then shows the package services or the comparison.
                    int position = mPackagesTabs.getSelectedTabPosition();
                    for (int i = 0; i < mPackagesTabs.getTabCount(); i++) {
                        TabLayout.Tab tab1 = mPackagesTabs.getTabAt(i);
                        assert tab1 != null;
                        View view = tab1.getCustomView();
                        if (view != null) {
                            TextView mBuy = (TextView) view.findViewById(R.id.btn_Buy);
                            View mTriangle = view.findViewById(R.id.vTriangle);
                            TextView mPackage_id = (TextView) view.findViewById(R.id.tv_package_id);
                            LinearLayout mTab = (LinearLayout) view.findViewById(R.id.ll_rsa_package_plan_tab);
                            if (i == position) {
                                selected_tab[0] = i;
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    mTriangle.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_below_triangle));
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    mTriangle.setBackground(getResources().getDrawable(R.drawable.tab_below_triangle));
                                }
                                mTab.setBackgroundColor(getResources().getColor(R.color.selected_tab));
                                if (mBuy != null) {
                                    mBuy.setVisibility(View.VISIBLE);
                                }
                                if (mPackage_id != null) {
                                    // Package tab: show services of the package
                                    Bundle bundle = new Bundle();
                                    bundle.putString("package_id", mPackage_id.getText().toString());
                                    BuyRSADetailsFragment fragment = BuyRSADetailsFragment_.builder().build();
                                    fragment.setArguments(bundle);
                                    new RSAPackageServicePresenter(fragment, new ServicePackageServicesModel(RestClient.service()));
                                    Fragments.loadContentFragment(getActivity(), R.id.ll_service_details, fragment);
                                } else {
                                    // Compare tab: show comparison of all packages
                                    Bundle bundle = new Bundle();
                                    // The comparison fragment gets the whole package list as JSON.
                                    bundle.putString("packages", new Gson().toJson(pkg));
                                    ComparePackageFragment fragment = ComparePackageFragment_.builder().build();
                                    fragment.setArguments(bundle);
                                    new ComparePackagesPresenter(fragment, new ServiceComparePackagesAPIModel(RestClient.service()));
                                    Fragments.loadContentFragment(getActivity(), R.id.ll_service_details, fragment);
                                    DriveMeApplication.update_cleverTap("Compare RSA");
                                }
                            } else {
                                mTriangle.setBackgroundColor(getResources().getColor(R.color.white));
                                mTab.setBackgroundColor(getResources().getColor(R.color.white));
                                if (mBuy != null) {
                                    mBuy.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Tapping the selected tab again opens the order form for it. For the compare
                    // tab the index is pkg.size(), so pkg.get throws, the catch ignores it, and
                    // nothing opens.
                    try {
                        int finalI = selected_tab[0];
                        initialize_rsa_form(pkg.get(finalI).getId());
                        mPackage_Details.setVisibility(View.GONE);
                        mForm_Container.setVisibility(View.VISIBLE);
                    } catch (Exception e) {

                    }
                }
            });

            // Loads the first package's services, because the tab listener was attached after tab
            // 0 was already selected and never fired for it.
            Bundle bundle = new Bundle();
            bundle.putString("package_id", pkg.get(0).getId());
            BuyRSADetailsFragment fragment = BuyRSADetailsFragment_.builder().build();
            fragment.setArguments(bundle);
            new RSAPackageServicePresenter(fragment, new ServicePackageServicesModel(RestClient.service()));
            Fragments.loadContentFragment(getActivity(), R.id.ll_service_details, fragment);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bShowRsaPKG.setTypeface(bShowRsaPKG.getTypeface(), Typeface.BOLD);
        // Returning from payment: re-enables the new-car fields, rebuilds the car list and shows
        // the person step again through onBack(CITRUS_BACK). The list is then rebuilt once more in
        // every case, so a car saved elsewhere appears on resume.
        if (value.equals("1")) {
            show_new_car_details();
            add_cars(0);
            onBack(BuyRSAFragment.CITRUS_BACK);
        }
        add_cars(0);
    }

    /**
     * 1 while the spinner's last "add car" entry is selected, so person_validate adds a car
     * instead of updating the selected one.
     */
    private int new_Car = 0;

    private String loaderfor="Tabs";

    private LocationManager locationManager;

    /**
     * Absolute amount taken off the package cost, already converted from a percentage in
     * enteredcouponsucceeded.
     */
    private float discount = 0;
    /**
     * An empty string means no coupon. amount_calculate hides the discount and total rows in that
     * case.
     */
    private String couponId = "";

    /**
     * Non-zero (from the select_last argument, or after a car is added) makes add_cars select the
     * last car without a package.
     */
    private int goto_last = 0;
    /**
     * Spinner index of the car without a package to select by default. It is −1 until add_cars
     * finds one.
     */
    int CarActive=-1;
    /**
     * Id of the car being worked on. It comes from the ud_id argument and then follows the spinner
     * selection; updates are sent with it.
     */
    private String ud_id = "";

    public void resume_fragment_screen() {
        // Works out the step from whichever layout is visible, checked in this order: package
        // list, review, car details, person details. If none is visible, "" is written to the
        // host.
        String current_fragment = "";
        if (mPackage_Details.getVisibility() == View.VISIBLE) {
            current_fragment = BUY_RSA_FRAGMENT;
        } else if (mReview_Your_Order.getVisibility() == View.VISIBLE) {
            current_fragment = BUY_RSA_FORM_FRAGMENT;
        } else if (mCar_Details.getVisibility() == View.VISIBLE) {
            current_fragment = CAR_DETAILS;
        } else if (mPerson_details.getVisibility() == View.VISIBLE) {
            current_fragment = PERSON_DETAILS;
        }

        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = current_fragment;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = current_fragment;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = current_fragment;
        }
    }

    public static void onBack(String screen) {
        // The argument names the step being left, and each branch shows the step before it. The
        // form goes back to the package list, the car step to review, the person step to the car
        // step, and CITRUS_BACK reopens the person step. An unknown name changes nothing on screen
        // but writes "".
        String current_fragment = "";
        if (screen.equals(BUY_RSA_FORM_FRAGMENT)) {
            mPackage_Details.setVisibility(View.VISIBLE);
            mForm_Container.setVisibility(View.GONE);
            current_fragment = BUY_RSA_FRAGMENT;
        } else if (screen.equals(CAR_DETAILS)) {
            // When the more-details prompt is open, only the prompt closes. current_fragment then
            // stays "" and is written to the host as that.
            if (rl_more_details_message.getVisibility() == View.VISIBLE) {
                rl_more_details_message.setVisibility(View.GONE);
            } else {
                mReview_Your_Order.setVisibility(View.VISIBLE);
                mCar_Details.setVisibility(View.GONE);
                current_fragment = BUY_RSA_FORM_FRAGMENT;
                mCar_details_view.setBackgroundResource(R.drawable.rounded_view_pendding_both_line);
                mReview_your_order_view.setBackgroundResource(R.drawable.rounded_view_current);
                // Colours come from DriveMeApplication's context because this static method has no
                // fragment to call getResources on.
                mCar_details_heading.setTextColor(DriveMeApplication.getContext().getResources().getColor(R.color.edit_text_label));
                mPerson_details_view.setBackgroundResource(R.drawable.rounded_view_pendding_left_line);
            }
        } else if (screen.equals(PERSON_DETAILS)) {
            mPerson_details.setVisibility(View.GONE);
            mCar_details_view.setBackgroundResource(R.drawable.rounded_view_current_left_line_pending_right);
            mPerson_details_view.setBackgroundResource(R.drawable.rounded_view_pendding_left_line);
            mCar_details_heading.setTextColor(DriveMeApplication.getContext().getResources().getColor(R.color.black));
            mCar_Details.setVisibility(View.VISIBLE);
            current_fragment = CAR_DETAILS;
        } else if (screen.equals(CITRUS_BACK)) {
            mPerson_details.setVisibility(View.VISIBLE);
            current_fragment = PERSON_DETAILS;
        }

        if (mContext instanceof MainActivity) {
            MainActivity.current_fragment = current_fragment;
        } else if (mContext instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = current_fragment;
        } else if (mContext instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = current_fragment;
        }
    }

    @Click(R.id.tv_java)
    void hidePackages() {

        // Leaving the package list is handed to the host's back handling.
        getActivity().onBackPressed();
    }

    private BuyModel BuyRSAModel() {
        return new ServiceBuyModel(RestClient.service());
    }

    private void initialize_rsa_form(String id) {
        // Stays 0 when no package id matches, so the first plan is preselected in that case. The
        // id comparison ignores case.
        int Active=0;

        ArrayList<String> pkgList = new ArrayList<>();
        for (int i = 0; i < pkg.size(); i++) {
            pkgList.add(pkg.get(i).getName());
            if(id.equalsIgnoreCase(pkg.get(i).getId()))
                Active=i;

            Log.d("PackageInfo",pkg.get(i).getId()+" "+pkg.get(i).getName()+" "+pkg.get(i).getCost());
        }

        ArrayAdapter<String> pkgAdapter = new ArrayAdapter<>(getActivity(), R.layout.buy_rsa_spinner_item, pkgList);
        pkgAdapter.setDropDownViewResource(R.layout.buy_rsa_spinner_dropdown);
        mPlans.setAdapter(pkgAdapter);
        mPlans.setSelection(Active);

        validities = new ArrayList<>();

        // Validity choices are fixed here rather than fetched. Their values "1" to "3" choose
        // getCost, getCost_2_year or getCost_3_year in amount_calculate.
        validities.add(new pkg_validities("1 Year", "1"));
        validities.add(new pkg_validities("2 Year", "2"));
        validities.add(new pkg_validities("3 Year", "3"));

        ArrayList<String> validityList = new ArrayList<>();

        for (int i = 0; i < validities.size(); i++) {
            validityList.add(validities.get(i).getTitle());
        }
        ArrayAdapter<String> validityAdapter = new ArrayAdapter<>(getActivity(), R.layout.buy_rsa_spinner_item, validityList);
        validityAdapter.setDropDownViewResource(R.layout.buy_rsa_spinner_dropdown);
        mValidity.setAdapter(validityAdapter);

        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(R.id.text1));

        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = BUY_RSA_FORM_FRAGMENT;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
             DriverFeedBackActivity.current_fragment = BUY_RSA_FORM_FRAGMENT;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = BUY_RSA_FORM_FRAGMENT;
        }

        // One listener serves all three spinners; onItemSelected tells them apart by view id.
        mCars.setOnItemSelectedListener(this);
        mPlans.setOnItemSelectedListener(this);
        mValidity.setOnItemSelectedListener(this);

        BlankParams blankParams = new BlankParams();
        generate_rsa_lead.onNext(blankParams);
    }


    @Override
    public Observable<BlankParams> generate_lead_for_rsa() {
        return bindObservable(generate_rsa_lead.asObservable());
    }

    @Override
    public Observable<RequestRSAPackageParam> BuyRSA() {
        return bindObservable(buyRsa.asObservable());
    }

    @Override
    public void BuyRsaResponse(ApiResponse response) {

    }

    @Override
    public void generate_Response(ApiResponse response) {
        Log.e("Update_Lead", new Gson().toJson(response));
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Spinner spinner = (Spinner) parent;
        Log.d("SELECT_ID", spinner.getId() + "  " + mValidity.getId());
        if (spinner.getId() == R.id.sCars) {
            // The last spinner entry is the blank "add car" item that add_cars appends. Only the
            // texts of the car fields are cleared here, so their tags keep the previous car's ids
            // until new picks replace them.
            if (position == mCars.getCount() - 1) {
                // Last item adds a new car
                mCarStatus.setText("SELECT CAR");
                new_Car = 1;

                check_change_car_status();
                mNewVehicle_registration_no.setVisibility(View.VISIBLE);
                mNewVehicle_registration_no.setText("");
                mNewCarTransmission.setText("");
                mNewMake.setText("");
                mNewModel.setText("");
                rl_add_car_label.setVisibility(View.VISIBLE);
            } else {
                new_Car = 0;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.rightMargin = Util.dp2px(getActivity(), 40);
                mCarStatus.setLayoutParams(params);

                mCarStatus.setText("CHANGE CAR");
                mNewVehicle_registration_no.setVisibility(View.GONE);

                // The registration number is copied into both fields. isValid reads the new-car
                // field first and falls back to et_registration_no, and check_changes compares
                // et_registration_no with the stored car.
                et_registration_no.setText(cars.get(position).getCar_no());

                car_details_changes = 0;

                mNewVehicle_registration_no.setText(cars.get(position).getCar_no());
                mNewCarTransmission.setText(cars.get(position).getCar_name());
                mNewMake.setText(cars.get(position).getMake_name());
                mNewModel.setText(cars.get(position).getModel_name());

                // The tags hold the ids that are sent to the server and compared in check_changes.
                // The text fields hold only the display names.
                mNewCarTransmission.setTag(cars.get(position).getCar_id());
                mNewMake.setTag(cars.get(position).getCar_make_id());
                mNewModel.setTag(cars.get(position).getCar_model_id());

                insuranceCompany.setText(cars.get(position).getIns_company_name());
                insuranceCompany.setTag(cars.get(position).getIc_id());

                insuranceType.setText(cars.get(position).getIns_type());
                insuranceType.setTag(cars.get(position).getIt_id());

                if (cars.get(position).getIns_photo() != null) {
                    Log.d("CARCHANGE", cars.get(position).getIns_photo());
                    // The stored photo reference becomes fileUri. person_validate re-encodes it on
                    // update unless it contains the substring it checks for.
                    fileUri = Uri.parse(cars.get(position).getIns_photo());

                    setProfileimage(fileUri);
                } else {
                    Log.d("CARCHANGE", "Ins photo null");
                }

                // Switching cars retargets updates to this car's id.
                ud_id=cars.get(position).getUd_id();

                Log.d("Car_no",cars.get(position).getCar_no());
                // The registration input shows only for a saved car without a number, since
                // person_validate requires one before updating.
                if(cars.get(position).getCar_no().equalsIgnoreCase("")){
                    rl_registration_no.setVisibility(View.VISIBLE);
                } else {
                    rl_registration_no.setVisibility(View.GONE);
                }

            }
        } else if (spinner.getId() == mValidity.getId() || spinner.getId() == mPlans.getId()) {
            amount_calculate();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public void amount_calculate() {

        if (couponId.equals("")) {
            mTotal_layout.setVisibility(View.GONE);
            mDiscount_layout.setVisibility(View.GONE);
        } else {
            mTotal_layout.setVisibility(View.VISIBLE);
            mDiscount_layout.setVisibility(View.VISIBLE);
        }

        float cost;
        float total_amount;
        int validity = Integer.parseInt(validities.get(mValidity.getSelectedItemPosition()).getValue());
        if (validity == 1) {
            cost = Float.parseFloat(pkg.get(mPlans.getSelectedItemPosition()).getCost());
        } else if (validity == 2) {
            cost = Float.parseFloat(pkg.get(mPlans.getSelectedItemPosition()).getCost_2_year());
        } else {
            cost = Float.parseFloat(pkg.get(mPlans.getSelectedItemPosition()).getCost_3_year());
        }
        // Worked example: cost 1000 and discount 100 give a total of 900. If the state is
        // "Maharashtra" (ignoring case) with CGST 9 and SGST 9, each tax is 81, giving a grand
        // total of 1062.00. Any other state, including an empty one when no location was found, is
        // charged IGST instead; at 18 that is 162, again 1062.00.
        total_amount = cost - discount;
        mAmount.setText(String.format("%.2f", cost));
        mTotal.setText(String.format("%.2f", total_amount));



        /*
        * Taxes depend on the state of the user found from the location
        * */

        String cgst_per = pkg.get(mPlans.getSelectedItemPosition()).getCgst();
        String sgst_per = pkg.get(mPlans.getSelectedItemPosition()).getSgst();
        String igst_per = pkg.get(mPlans.getSelectedItemPosition()).getIgst();

        float cgst_amount = 0;
        float sgst_amount = 0;
        float igst_amount = 0;

        if (state.equalsIgnoreCase("Maharashtra")) {

            cgst_amount = (Float.parseFloat(cgst_per) * total_amount) / 100;
            sgst_amount = (Float.parseFloat(sgst_per) * total_amount) / 100;

            sgst_label.setText("SGST" + " (" + sgst_per + "%)");
            cgst_label.setText("CGST" + " (" + cgst_per + "%)");
            igst_label.setText("IGST" + " (" + 0 + "%)");


        } else {
            igst_amount = (Float.parseFloat(igst_per) * total_amount) / 100;

            sgst_label.setText("SGST" + " (" + 0 + "%)");
            cgst_label.setText("CGST" + " (" + 0 + "%)");
            igst_label.setText("IGST" + " (" + igst_per + "%)");
        }

        // A null percentage hides its row. No branch makes a hidden row visible again.
        if (cgst_per != null)
            tv_cgst.setText(String.format("%.2f", cgst_amount));
        else
            rl_cgst.setVisibility(View.GONE);

        if (sgst_per != null)

            tv_sgst.setText(String.format("%.2f", sgst_amount));
        else
            rl_sgst.setVisibility(View.GONE);

        if (igst_per != null)
            tv_igst.setText(String.format("%.2f", igst_amount));
        else
            rl_igst.setVisibility(View.GONE);

        Log.d("Total_Grand",""+(total_amount+cgst_amount+sgst_amount+igst_amount));
        // The grand total text, formatted with two decimals, becomes the payable amount in
        // car_validate.
        mGrandTotal.setText(String.format("%.2f", (total_amount + cgst_amount + sgst_amount + igst_amount)));
    }


    @Click(R.id.btn_validate_car_details)
    void car_validate() {
        // Leaving review locks in the order. The package at the plan position, the trimmed year
        // value, the coupon and the displayed grand total are copied into mRAP before the car step
        // opens.
        DriveMeApplication.update_cleverTap("Validate Car Details");

        mRAP.setUserId(user.getUserId());
        mRAP.setPackage_id(pkg.get(mPlans.getSelectedItemPosition()).getId());
        mRAP.setYear(validities.get(mValidity.getSelectedItemPosition()).getValue().trim());
        mRAP.setCouponId(couponId);
        mRAP.setAmount(mGrandTotal.getText().toString());

        mReview_Your_Order.setVisibility(View.GONE);
        mCar_details_view.setBackgroundResource(R.drawable.rounded_view_current_left_line_pending_right);
        mReview_your_order_view.setBackgroundResource(R.drawable.rounded_view_current_right_line);
        mCar_details_heading.setTextColor(getResources().getColor(R.color.black));
        mCar_Details.setVisibility(View.VISIBLE);


        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = CAR_DETAILS;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = CAR_DETAILS;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = CAR_DETAILS;
        }

        // The car step always opens with the add-car label shown and the extra insurance fields
        // collapsed.
        rl_add_car_label.setVisibility(View.VISIBLE);
        ll_more_deatils.setVisibility(View.GONE);
    }

    @Click(R.id.btn_validate_person)
    void person_validate() {
        // While the more-details prompt is showing, the first tap only closes it.
        if(rl_more_details_message.getVisibility()==View.VISIBLE) {
            rl_more_details_message.setVisibility(View.GONE);
        } else {
            // Nothing is validated unless the car fields are on screen.
            if (mNewCarTransmission.getVisibility() == View.VISIBLE) {
                if (new_Car == 1) {
                    if (isValid()) {

                        // New car: ids come from the picker tags and the registration number from
                        // the new-car field. No ud_id is set, because the server adds the car and
                        // returns the updated list.
                        userCar = new UserCar();
                        userCar.setCar_id(mNewCarTransmission.getTag().toString().trim());
                        userCar.setCar_make_id(mNewMake.getTag().toString().trim());
                        userCar.setCar_model_id(mNewModel.getTag().toString().trim());
                        userCar.setCar_name("");
                        userCar.setExp_date(""+expirydate.getText().toString().trim());
                        userCar.setIns_no("" + insurance.getText().toString().trim());
                        userCar.setCar_no(mNewVehicle_registration_no.getText().toString());

                        userCar.setUser_id(Util.getUser(getActivity()).getUserId());
                        if (insuranceCompany.getTag() != null) {
                            userCar.setIc_id(insuranceCompany.getTag().toString().trim());
                        } else {
                            userCar.setIc_id("");
                        }

                        if (insuranceType.getTag() != null) {
                            userCar.setIt_id(insuranceType.getTag().toString().trim());
                        } else {
                            userCar.setIt_id("");
                        }


                        String imageString = null;
                        // A photo is encoded as Base64 only when a URI exists and does not contain
                        // the substring tested here (compared lower-cased); otherwise no photo is
                        // sent.
                        if(fileUri!=null){
                            if(fileUri.toString().toLowerCase().contains("ewebcore")){
                                imageString = null;
                            } else {
                                imageString = getImageBase64String(fileUri);
                            }

                        }
                        if(imageString!=null)
                            userCar.setIns_photo(imageString);
                        else
                            userCar.setIns_photo(null);

                        if (!Util.checkConnection(getActivity())) {
                            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                        } else {
                            showLoader();
                            addUserCarSubject.onNext(userCar);
                        }
                    }
                } else {
                    // Existing car: the registration number must be filled before the other
                    // checks.
                    if (et_registration_no.getText().toString().trim().equals(""))
                        Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.REGISTRATION_NUMBER_VALIDATION_ERROR_MESSAGE);
                    else if (isValid()) {
                        // With no field differences and no new photo, the update request is
                        // skipped and the person step opens directly.
                        if ((!check_changes()) && (car_details_changes == 0)) {
                            show_person_details();
                        } else {

                            userCar = new UserCar();
                            userCar.setCar_id(mNewCarTransmission.getTag().toString().trim());
                            userCar.setCar_make_id(mNewMake.getTag().toString().trim());
                            userCar.setCar_model_id(mNewModel.getTag().toString().trim());
                            userCar.setCar_name(mNewCarTransmission.getText().toString().trim());
                            userCar.setExp_date(expirydate.getText().toString().trim());
                            userCar.setIns_no(insurance.getText().toString().trim());
                            userCar.setUser_id(Util.getUser(getActivity()).getUserId());
                            // ud_id ties the update to the car selected in the spinner.
                            userCar.setUd_id(ud_id);
                            userCar.setCar_no(et_registration_no.getText().toString().trim());

                            if (insuranceCompany.getTag() != null) {
                                userCar.setIc_id(insuranceCompany.getTag().toString().trim());
                            } else {
                                userCar.setIc_id("");
                            }

                            if (insuranceType.getTag() != null) {
                                userCar.setIt_id(insuranceType.getTag().toString().trim());
                            } else {
                                userCar.setIt_id("");
                            }


                            String imageString = null;

                            if(fileUri == null || fileUri.toString().toLowerCase().contains("ewebcore")){
                                imageString = null;
                            } else {
                                imageString = getImageBase64String(fileUri);
                            }

                            if(imageString!=null)
                                userCar.setIns_photo(imageString);
                            else
                                userCar.setIns_photo(null);

                            if (!Util.checkConnection(getActivity())) {
                                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                            } else {
                                showLoader();
                                updateUserCarSubject.onNext(userCar);
                            }

                        }
                    }
                }
            }
        }
    }

    private boolean check_changes() {

        UserCar car = cars.get(mCars.getSelectedItemPosition());
        String insuranceCompany1 = "", insuranceType1 = "";

        if (insuranceCompany.getTag() != null) {
            insuranceCompany1 = insuranceCompany.getTag().toString().trim();
        }

        if (insuranceType.getTag() != null) {
            insuranceType1 = insuranceType.getTag().toString().trim();
        }

        Log.d("ChangesDetails", "" + mNewCarTransmission.getTag().toString() + " " + car.getCar_id());
        Log.d("ChangesDetails", "" + mNewMake.getTag().toString() + " " + car.getCar_make_id());
        Log.d("ChangesDetails", "" + mNewModel.getTag().toString() + " " + car.getCar_model_id());
        Log.d("ChangesDetails", "" + mNewCarTransmission.getText().toString() + " " + car.getCar_name());
        Log.d("ChangesDetails", expirydate.getText().toString() + " " + car.getExp_date());

        Log.d("ChangesDetails", insurance.getText().toString() + " " + car.getIns_no());
        Log.d("ChangesDetails", et_registration_no.getText().toString() + " " + car.getCar_no());
        Log.d("ChangesDetails", insuranceCompany1 + " " + car.getIc_id());
        Log.d("ChangesDetails", insuranceType1 + " " + car.getIt_id());


        return mNewCarTransmission.getTag().toString().equalsIgnoreCase(car.getCar_id())
                && mNewMake.getTag().toString().equalsIgnoreCase(car.getCar_make_id())
                && mNewModel.getTag().toString().equalsIgnoreCase(car.getCar_model_id())
                && mNewCarTransmission.getText().toString().trim().equalsIgnoreCase(car.getCar_name())
                && expirydate.getText().toString().trim().equalsIgnoreCase(car.getExp_date())
                && insurance.getText().toString().trim().equalsIgnoreCase(car.getIns_no())
                && et_registration_no.getText().toString().trim().equalsIgnoreCase(car.getCar_no())
                && insuranceCompany1.equalsIgnoreCase(car.getIc_id())
                && insuranceType1.equalsIgnoreCase(car.getIt_id()) ? false : true;

    }

    @Override
    public Observable<UserCar> updateUserCar() {
        return bindObservable(updateUserCarSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void updateUserCarSucceeded(ApiResponse<List<UserCar>> response) {
        // On success the refreshed car list replaces the cached one and is saved. The spinner is
        // rebuilt, which reselects the car by ud_id; the change flag is cleared, and the flow
        // moves on to the person step.
        hideLoader();
        if (response.getResponse().size() > 0) {
            //Update User details
            user.setUsersCar(response.getResponse());
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.UPDATE_CAR_TITLE, response.getMessage());
            add_cars(0);
            car_details_changes = 0;
            show_person_details();
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.UPDATE_CAR_TITLE, response.getMessage());
        }
    }


    private String getImageBase64String(Uri uri) {
        // Returns null for a null URI or when no bitmap can be decoded from it.
        Bitmap bitmap = null;
        if (uri != null) {
            bitmap = decodeUri(uri);
            if (bitmap == null)
                return null;
            else
                return bitmapToBase64(bitmap);
        } else {
            return null;
        }
    }

    private String bitmapToBase64(Bitmap bm) {
        // PNG is lossless, so the quality value has no effect. Base64.DEFAULT wraps its output
        // with line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos); //bm is the bitmap object
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }


    private Bitmap decodeUri(Uri selectedImage) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, o);
            Util.closeQuietly(in);
        } catch (FileNotFoundException e) {
            return bitmap;
        }
        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Example: for 1000×800, halving to 500×400 gives scale 2, then 250×200 gives scale 4; the
        // next halves are below 140, so it stops at 4. If the size read failed, the dimensions are
        // -1, the loop stops at once and the scale stays 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;

        try {
            InputStream in2 = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(in2, null, o2);
            Util.closeQuietly(in2);
        } catch (FileNotFoundException e) {
        }
        return bitmap;

    }

    @Click(R.id.btn_promo_code_apply)
    void apply_promo_code() {
        // The old response text is cleared before sending. The new message is shown by setDiscount
        // when the loader closes.
        String code = mPromoCode.getText().toString();
        CouponParams couponParams = new CouponParams(user.getUserId(), code.trim());

        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            tv_coupon_code_response.setText("");
            enterCoupon.onNext(couponParams);
        }
    }

    private boolean isValid() {

        String validationMessage = "";

        if (Util.textIsEmpty(mNewVehicle_registration_no.getText().toString().trim())) {
            if (Util.textIsEmpty(et_registration_no.getText().toString().trim())) {
                validationMessage = "Please Enter Car Registration Number";
            } else {
                mNewVehicle_registration_no.setText(et_registration_no.getText().toString().trim());
            }
        }
        if (Util.textIsEmpty(mNewCarTransmission.getText().toString().trim()) && validationMessage.trim().equalsIgnoreCase("")) {
            validationMessage = "Please Select Car Transmission";
        } else if (Util.textIsEmpty(mNewMake.getText().toString().trim()) && validationMessage.trim().equalsIgnoreCase("")) {
            validationMessage = "Please Select Car Make";
        } else if (Util.textIsEmpty(mNewModel.getText().toString().trim()) && validationMessage.trim().equalsIgnoreCase("")) {
            validationMessage = "Please Select Car Model";
        }


        if (!validationMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, validationMessage);
        }

        return validationMessage.length() == 0;
    }

    private RSAPromoCodeModel RSAPromoCode_Model() {
        return new ServiceRSAPromoCodeModel(RestClient.service());
    }

    @Override
    public Observable<CouponParams> enterCoupon() {
        return bindObservable(enterCoupon.asObservable());
    }

    @Override
    public void enteredcouponsucceeded(ApiResponse response) {
        hideLoader();
        Log.d("RESPONSE", new Gson().toJson(response.getResponse()));

        couponMessage = response.getMessage();

        if (response.isSuccess()) {
            String data = new Gson().toJson(response.getResponse());
            System.out.println("dat*******" + data);
            try {
                // The response is turned into JSON and read back as an array, and only its first
                // element is used.
                JSONArray jsonarray = new JSONArray(data);
                JSONObject jsonObject = jsonarray.getJSONObject(0);
                couponId = jsonObject.getString("coupon_id");
                mRAP.setCouponId(couponId);
                String couponType = jsonObject.getString("coupon_type");
                String couponValue = jsonObject.getString("coupon_value");
                // Type "%" is a percentage of the displayed package cost; for example, "1000.00"
                // with value "10" gives 100. Any other type is taken as a flat amount.
                if (couponType.equalsIgnoreCase("%")) {
                    discount = (Float.parseFloat(mAmount.getText().toString()) * Float.parseFloat(couponValue)) / 100;
                } else {
                    discount = Float.parseFloat(couponValue);
                }
            } catch (JSONException e) {
                // A malformed coupon clears the coupon id and the discount, so the amounts revert
                // to no coupon.
                e.printStackTrace();
                couponId = "";
                discount = 0;
                mRAP.setCouponId("");
            }

            //CleverTap for coupon
            HashMap<String, Object> values1 = new HashMap<>();
            values1.put("Coupon Code", mPromoCode.getText().toString());
            values1.put("For", "RSA Coupon");
            DriveMeApplication.update_cleverTap("Coupon", values1);

            System.out.println("response******" + data);
            System.out.println("copun id******" + couponId);
        } else {
            // A rejected coupon also clears any coupon applied earlier.
            couponId = "";
            discount = 0;
            mRAP.setCouponId("");
        }
    }

    private void setDiscount() {
        // Draws the discount, recomputes every amount, then shows the server's coupon message.
        mDiscount.setText(String.format("%.2f", discount));
        amount_calculate();
        tv_coupon_code_response.setText(couponMessage);
    }


    private void show_new_car_details() {
        mNewVehicle_registration_no.setVisibility(View.VISIBLE);
        mNewMake.setEnabled(true);
        mNewModel.setEnabled(true);
        mNewCarTransmission.setEnabled(true);
    }

    private void hide_new_car_details() {
        mNewVehicle_registration_no.setVisibility(View.GONE);
        mNewMake.setEnabled(false);
        mNewModel.setEnabled(false);
        mNewCarTransmission.setEnabled(false);
    }



    private AddCarInRSAModel model() {
        return new ServiceAddCarInRSA(RestClient.service());
    }

    private void add_cars(int position) {

            User user = Util.getUser(getActivity());
            cars = user.getUsersCar();
            List<UserCar> cars1 = new ArrayList<>();

            Log.d("CarsInfo", "" + cars.size());

        carsList = new ArrayList<>();

        ArrayList<Boolean> add_car = new ArrayList<>();
        ArrayList<String> car_rsa_id = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();

        int not_purchased_rsa_Cars = 0;

            Log.d("CarUdID", ud_id);

            // Cars without an RSA package come first
            for (int i = 0; i < cars.size(); i++) {
                if ((cars.get(i).getRsa_package_id() == null) || (Integer.parseInt(cars.get(i).getRsa_package_id())==0)) {
                    cars1.add(cars.get(i));
                    // A car without a package and without a number is labelled by its make name.
                    carsList.add(cars.get(i).getCar_no().equals("") ? cars.get(i).getMake_name() : cars.get(i).getCar_no());
                    add_car.add(false);
                    car_rsa_id.add(cars.get(i).getRsa_package_id());
                    not_purchased_rsa_Cars++;
                    // Both assignments store the current index among cars without a package, so
                    // after the loop CarActive is the index of the last such car.
                    CarActive = not_purchased_rsa_Cars - 1;

                    Log.d("CARACTIVE",CarActive+" "+not_purchased_rsa_Cars);

                    if (cars.get(i).getUd_id().equalsIgnoreCase(ud_id)) {
                        CarActive = not_purchased_rsa_Cars - 1;
                        Log.d("CARACTIVE",CarActive+" "+not_purchased_rsa_Cars);
                    }
                }
            }


            for (int i = 0; i < cars.size(); i++) {
                if ((cars.get(i).getRsa_package_id() != null) && (Integer.parseInt(cars.get(i).getRsa_package_id())!=0)) {
                    cars1.add(cars.get(i));
                    carsList.add(cars.get(i).getCar_no());
                    add_car.add(false);
                    car_rsa_id.add(cars.get(i).getRsa_package_id());
                }
            }

            cars = cars1;
            // Last entry is the "add car" item
            carsList.add(" ");
            add_car.add(true);
            Log.d("CARS", new Gson().toJson(carsList) + " Found");
            CustomCarSpinnerAdapter customAdapter = new CustomCarSpinnerAdapter(getActivity(), carsList, add_car, car_rsa_id);
            mCars.setAdapter(customAdapter);
            mNewVehicle_registration_no.setVisibility(View.GONE);

        // Example: cars A (with a package), B and C (without) give the order B, C, A, " ".
        // goto_last then selects index 1 (C); with neither goto_last nor ud_id and position 0, B
        // is selected. With no car lacking a package, the "add car" entry is selected.
        if (goto_last != 0) {
            mCars.setSelection(not_purchased_rsa_Cars-1);
        } else if (!ud_id.equalsIgnoreCase("")) {
            mCars.setSelection(CarActive);
        } else {
            if (position == 0) {
                if (not_purchased_rsa_Cars != 0) {
                    mCars.setSelection(0);
                } else {
                    mCars.setSelection(mCars.getCount() - 1);
                }
            } else {
                mCars.setSelection(position);
            }
        }
    }


    @Subscribe
    public void carTypeRecievedEvent(CarTypeRecievedEvent event) {
        mNewCarTransmission.setText(event.getCarType().getName());
        mNewCarTransmission.setTag(event.getCarType().getId());
        // Reset Dependent Fields
        mNewMake.setText("");
        mNewMake.setTag(null);
        mNewModel.setText("");
        mNewModel.setTag(null);
    }

    @Subscribe
    public void carMakeRecievedEvent(CarMakeRecievedEvent event) {
        mNewMake.setText(event.getCarType().getMake_namel());
        mNewMake.setTag(event.getCarType().getCar_make_id());
        // Reset Dependent Fields
        mNewModel.setText("");
        mNewModel.setTag(null);
    }

    @Subscribe
    public void carModelRecievedEvent(CarModelRecievedEvent event) {
        mNewModel.setText(event.getCarType().getModel_name());
        mNewModel.setTag(event.getCarType().getCar_model_id());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in registerBusProvider, so the picker and date events stop
        // arriving once the fragment is destroyed.
        BusProvider.instance().unregister(this);
    }

    @AfterViews
    void registerBusProvider() {
        BusProvider.instance().register(this);
    }


    @Click(R.id.ll_edit_rsa_email)
    void edit_rsa_email() {
        if (mRsaEmail.isFocusable()) {
            mRsaEmail.setClickable(false);
            mRsaEmail.setFocusable(false);
            ((TextView) mEditRsaEmail.findViewById(R.id.tv_edit_email)).setText("Edit");
        } else {
            mRsaEmail.setFocusableInTouchMode(true);
            mRsaEmail.setClickable(true);
            mRsaEmail.setFocusable(true);
            ((TextView) mEditRsaEmail.findViewById(R.id.tv_edit_email)).setText("Save");
        }
    }

    @Click(R.id.ll_edit_rsa_full_name)
    void edit_rsa_name() {
        if (mRsaFullName.isFocusable()) {
            mRsaFullName.setClickable(false);
            mRsaFullName.setFocusable(false);
            ((TextView) mEditRsaName.findViewById(R.id.tv_edit_name)).setText("Edit");
        } else {
            mRsaFullName.setFocusableInTouchMode(true);
            mRsaFullName.setClickable(true);
            mRsaFullName.setFocusable(true);
            ((TextView) mEditRsaName.findViewById(R.id.tv_edit_name)).setText("Save");
        }
    }

    private void show_person_details() {
        // The order's car id is the ud_id of the car at the spinner position, so the list and the
        // selection must already be in sync when this runs.
        mRAP.setCarId(cars.get(mCars.getSelectedItemPosition()).getUd_id());
        mRsaMobile.setText(user.getPhone());
        mRsaEmail.setText(user.getEmailid());
        // Prefills the name as first name, a space, then last name. buyRSA and ProceedPayment
        // split it back on spaces.
        mRsaFullName.setText(user.getFirstname() + " " + user.getLastname());

        mPerson_details_view.setBackgroundResource(R.drawable.rounded_view_current_left_line);
        mCar_details_view.setBackgroundResource(R.drawable.rounded_view_current_both_line);
        mCar_Details.setVisibility(View.GONE);

        if (getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = PERSON_DETAILS;
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            DriverFeedBackActivity.current_fragment = PERSON_DETAILS;
        } else if (getActivity() instanceof PendingBillActivity) {
            PendingBillActivity.current_fragment = PERSON_DETAILS;
        }


        mPerson_details.setVisibility(View.VISIBLE);

    }


    /**
     * =========>  Proceed to citrus payment <========
     */
    public void ProceedPayment() {

        // Stores the completed request as JSON under PENDING_BUY_RSA_RESULT before the payment
        // flow starts. pay_for is stored alongside it.
        AppSettings.setValue(getActivity().getApplicationContext(),"PENDING_BUY_RSA_RESULT",new Gson().toJson(mRAP));
        hideLoader();

        // The wallet is removed from the payment options, while saved cards and net banking stay.
        PPConfig.getInstance().disableWallet(true);        //disable wallet from shoping flow
        PPConfig.getInstance().disableSavedCards(false);  //keep saved cards in payment options
        PPConfig.getInstance().disableNetBanking(false);  //keep net banking in payment options
        CitrusUser.Address customAddress = new CitrusUser.Address("", "", "", "", "", "");
        // As in buyRSA, the first two words of the name field become the first and last name. The
        // address is sent with empty parts.
        String[] name= mRsaFullName.getText().toString().split(" ");
        Log.d("Citrus_Names",""+name[0]+"    "+(name.length>1?name[1]:""));
        PPConfig.getInstance().setUserDetails(name[0], name.length>1?name[1]:"", customAddress);
        AppSettings.setValue(getActivity(),"pay_for","PURCHASE RSA");


        // The amount charged is the grand total text captured in car_validate, not a fresh
        // calculation.
        CitrusFlowManager.startShoppingFlow(getActivity(), mRsaEmail.getText().toString(),
                user.getPhone(), mRAP.getAmount(), false);

    }

    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent event) {
        expirydate.setText(event.getDate().getDate());
    }

    @Click(R.id.tv_choose_insurer)
    void onInsuranceCompanyClick() {

        BlankParams bk = new BlankParams();

        // The insurer and insurance-type lookups follow the car-type pattern. An empty reply just
        // closes the loader and shows no picker.
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getInsuranceCompany.onNext(bk);
        }
    }

    @Click(R.id.tv_choose_insurance_type)
    void onInsuranceTypeClick() {

        BlankParams bk = new BlankParams();

        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getInsuranceType.onNext(bk);
        }
    }

    @Click(R.id.expirydate)
     void expiryDateClick() {
        // The date picker is shown on the activity's fragment manager. The chosen date arrives in
        // dateRecievedEvent.
        DialogFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }


    private void showInsuranceCompanyModelDialog(ArrayList<InsuranceCompany> list) {
        InsuranceCompanyTypeDialog_.builder()
                .arg("COMPANY_MODEL", list)
                .build()
                .show(getChildFragmentManager(), InsuranceCompanyTypeDialog.class.getSimpleName());
    }

    private void showInsuranceTypeModelDialog(ArrayList<InsuranceType> list) {
        InsuranceTypeDialog_.builder()
                .arg("TYPE_MODEL", list)
                .build()
                .show(getChildFragmentManager(), InsuranceTypeDialog.class.getSimpleName());
    }

    @Override
    public Observable<BlankParams> getInsuranceCompany() {
        return bindObservable(getInsuranceCompany.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getInsuranceCompanySucceeded(ApiResponse<List<InsuranceCompany>> response) {
        hideLoader();
        if (response.getResponse().size() > 0) {
            //Show successful Dialogue
            showInsuranceCompanyModelDialog((ArrayList) response.getResponse());
        }
    }

    @Subscribe
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent event) {

        // The name goes in the text and the id in the tag; person_validate and check_changes read
        // the tag.
        insuranceCompany.setText(event.getInsuranceCompany().getIc_name());
        insuranceCompany.setTag(event.getInsuranceCompany().getIc_id());
    }

    @Override
    public Observable<BlankParams> getInsuranceType() {

        return bindObservable(getInsuranceType.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getInsuranceTypeSucceeded(ApiResponse<List<InsuranceType>> response) {

        hideLoader();
        if (response.getResponse().size() > 0) {
            //Show successful Dialogue
            showInsuranceTypeModelDialog((ArrayList) response.getResponse());
        }
    }

    @Subscribe
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent event) {
        insuranceType.setText(event.getInsuranceType().getIt_name());
        insuranceType.setTag(event.getInsuranceType().getIt_id());
    }


    @Override
    public void error(Throwable throwable) {
        super.error(throwable);
    }

    private void setAsterisk() {
        // Appends a red asterisk through HTML. Each call adds another one, because the current
        // text already holds the earlier star.
        for (int i = 0; i < labels.size(); i++) {
            TextView label = labels.get(i);
            label.setText(Html.fromHtml(label.getText() + "<font color='red'>*</>"));
        }
    }

    @ViewById(R.id.image)
    SimpleDraweeView profileimage;
    @ViewById(R.id.fileName)
    TextView fileName;
    @ViewById(R.id.fileName1)
    TextView fileName1;

    @Click(R.id.btn_add_file)
    void onAddFileClick() {
        selectImage();
    }

    /**
     * Shown photo source. It is sent on add or update unless it is null or contains the substring
     * checked in person_validate.
     */
    private Uri fileUri = null; // file uri of the insurance copy image

    private void setDefaultPic() {
        // Fresco's res: scheme with the drawable id shows the placeholder. Clearing fileUri means
        // no photo is sent.
        profileimage.setImageURI(Uri.parse("res:/" + R.drawable.nophoto));
        fileUri = null;
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Remove", "Cancel"};

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Save your Insurance Copy");
        // The choice is matched by its label text, not its index.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {

                    openImageOprions(0);

                } else if (items[item].equals("Choose from Gallery")) {

                    openImageOprions(1);

                } else if (items[item].equals("Remove")) {

                    setDefaultPic();
                    fileName.setText("");
                    fileName1.setText("");

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Request codes that tell camera results from gallery results in onActivityResult.
     */
    private int REQUEST_CAMERA = 1, SELECT_FILE = 2;

    private void openImageOprions(int type) {
        switch (type) {
            case 0:
                if (Utility.isDeviceSupportCamera(getActivity())) {

                    // The output URI is created and stored before launch, so the camera result is
                    // read from fileUri rather than from the returned intent.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // start the image capture Intent
                    fileUri = Utility.getOutputMediaFileUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.DEVICE_ERROR_TITLE, Error_Messages_Hash_Map.DEVICE_ERROR_MESSAGE);
                }
                break;

            case 1:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                break;

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful pick or capture marks the car as changed, which forces an update in
        // person_validate.
        if (resultCode == Activity.RESULT_OK) {
            car_details_changes = 1;
            if (requestCode == REQUEST_CAMERA) {
                if(fileUri!=null){
                    setProfileimage(fileUri);
                }
            } else if (requestCode == SELECT_FILE) {
                // A gallery pick replaces fileUri with the returned content URI.
                fileUri = data.getData();
                Log.d("ResultCode",resultCode+" "+new Gson().toJson(fileUri));
                if(fileUri!=null) {
                    setProfileimage(fileUri);
                }
            }
        }

        // A photo is chosen from the car step, so a host stuck on the person or car step name is
        // set back to CAR_DETAILS.
        if (getActivity() instanceof MainActivity) {
            if ((MainActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (MainActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                MainActivity.current_fragment = CAR_DETAILS;
            }
        } else if (getActivity() instanceof DriverFeedBackActivity) {
            if ((DriverFeedBackActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (DriverFeedBackActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                DriverFeedBackActivity.current_fragment = CAR_DETAILS;
            }
        } else if (getActivity() instanceof PendingBillActivity) {
            if ((PendingBillActivity.current_fragment.equalsIgnoreCase(PERSON_DETAILS)) || (PendingBillActivity.current_fragment.equalsIgnoreCase(CAR_DETAILS))) {
                PendingBillActivity.current_fragment = CAR_DETAILS;
            }
        }
    }

    private void setProfileimage(Uri path) {
        // Fresco loads the image resized to 100×100 and rotated by its orientation data. The old
        // controller is passed in so the view's controller can be reused.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(path)
                        .setResizeOptions(new ResizeOptions(100, 100))
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .setAutoRotateEnabled(true)
                        .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(profileimage.getController())
                .build();

        profileimage.setController(controller);

    }

    @Override
    public void onLocationChanged(Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Uses only the first geocoder result. City, state and pincode are copied from it once for
        // each address line, always with the same values, and are left unchanged when geocoding
        // fails.
        Geocoder geoCoder = new Geocoder(getActivity(), Locale.getDefault());
        StringBuilder builder = new StringBuilder();
        try {
            List<Address> address = geoCoder.getFromLocation(lat, lng, 1);
            int maxLines = address.get(0).getMaxAddressLineIndex();
            for (int i = 0; i <= maxLines; i++) {
                String addressStr = address.get(0).getAddressLine(i);
                Log.e("LocationBuyRSA", new Gson().toJson(address.get(0)));
                city= address.get(0).getSubAdminArea();
                state=address.get(0).getAdminArea();
                pincode=address.get(0).getPostalCode();
                builder.append(addressStr);
                builder.append(" ");
            }
            String fnialAddress = builder.toString(); //This is the complete address.
            Log.e("LocationBuyRSA", fnialAddress);
        } catch (IOException e) {
            Log.e("LocationBuyRSA", e.toString());
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // No address for the fix (the geocoder found none): city, state and pincode stay.
            Log.e("LocationBuyRSA", e.toString());
        }
    }
}
