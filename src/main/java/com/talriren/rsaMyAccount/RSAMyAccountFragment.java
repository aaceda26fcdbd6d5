/*
 * Runs the screen that lists the user's RSA cars and the form for adding a new car. init sends the
 * user id through getRSACarsDetails, and getRSAMyAccountSuccessed fills the list from the reply;
 * ClickAction then either sends the user back toward buying a plan or opens the details panel. In
 * the add-car form, each picker click pushes a request into its PublishSubject, whose Observable
 * is handed out by the matching view method. The matching Succeeded callback opens a selection
 * dialog, and the choice comes back as an event-bus event that stores the picked id in the view's
 * tag. The host activity's static current_fragment string is shared state: this class writes it to
 * record which panel is open, and the static onBack reads it to decide what the back action
 * closes.
 */
package com.talriren.rsaMyAccount;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.driverfeedback.DriverFeedBackActivity;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.pendingBill.PendingBillActivity;
import com.talriren.rsaMyAccount.Dialogs.pending_activitation_dialog;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAModel;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAModelParams;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAPresenter;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.AddCarInRSAView;
import com.talriren.rsaPackages.BuyRSA.AddCarInRSA.ServiceAddCarInRSA;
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
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.rsa_my_account)
public class RSAMyAccountFragment extends BaseFragment implements RSAMyAccountView, AddCarInRSAView {

    /**
     * These marker strings are written into the host activity's static current_fragment; onBack
     * compares against RSAMyAcccount_DETAILS and ADD_CAR_NEW to choose which panel to close.
     */
    public static String RSAMyAcccount = "MYRSAACCOUNT";
    public static String RSAMyAcccount_DETAILS = "MY_ACCOUNT_CAR_DETAILS";

    public static String GO_TO_BUY_RSA = "GO_TO_BUY_RSA";

    public static String ADD_CAR_NEW = "ADD_CAR_NEW";
    public static String GO_TO_BUY_RSA_AND_SELECT_LAST = "GO_TO_BUY_RSA_AND_SELECT_LAST";

    public static String GO_TO_BUY_RSA_FOR_SPEIFIC_CAR = "GO_TO_BUY_RSA_FOR_SPEIFIC_CAR";

    public static String Addcar;

    /**
     * The static view fields let the static onBack reach the views; they hold the views injected
     * for the most recently created instance.
     */
    @ViewById(R.id.ll_rsa_vehicle_info)
    static
    LinearLayout mRsaVehicleInfo;
    @ViewById(R.id.lv_rsa_car_info)
    ListView mRSACarInfo;
    @ViewById(R.id.tv_vehicleno)
    static
    TextView mVechileNo;
    @ViewById(R.id.tv_plan)
    static
    TextView mPlan;
    @ViewById(R.id.tv_used_services)
    static
    TextView mUsedServices;
    @ViewById(R.id.tv_un_used_services)
    static
    TextView mUnUsedServices;
    @ViewById(R.id.tv_start_date)
    static
    TextView mStartDate;
    @ViewById(R.id.tv_end_date)
    static
    TextView mEndDate;

    /**
     * Backs the list adapter, and ClickAction indexes into it by row position; init resets it to
     * empty, and each successful account response replaces it.
     */
    private static List<RSAMyAccountModel> RSAInfoList;

    @ViewById(R.id.sCars)
    Spinner mCars;
    @ViewById(R.id.sTransmission)
    Spinner mTransmission;
    @ViewById(R.id.sMake)
    Spinner mMake;
    @ViewById(R.id.sModel)
    Spinner mModel;
    @ViewById(R.id.expirydate)
    TextView expirydate;
    @ViewById(R.id.insuranceCompany)
    TextView insuranceCompany;
    @ViewById(R.id.btn_validate_person)
    Button mAddCar;
    @ViewById(R.id.insuranceType)
    TextView insuranceType;
    @ViewById(R.id.insurance)
    EditText insurance;
    @ViewById(R.id.fileName)
    TextView fileName;
    @ViewById(R.id.fileName1)
    TextView fileName1;
    @ViewById(R.id.ll_more_deatils)
    LinearLayout ll_more_deatils;
    @ViewById(R.id.image)
    SimpleDraweeView profileImage;
    @ViewById(R.id.tv_car_transmission)
    TextView mNewCarTransmission;
    @ViewById(R.id.tv_Make)
    TextView mNewMake;
    @ViewById(R.id.tv_Model)
    TextView mNewModel;

    @ViewById(R.id.et_vehicle_registration_no)
    EditText mNewVehicle_registration_no;
    @ViewById(R.id.tv_sCars_state)
    TextView mCarStatus;
    @ViewById(R.id.rl_more_details_message)
    static RelativeLayout rl_more_details_message;
    @ViewById(R.id.rl_car_details)
    RelativeLayout rl_car_details;
    /**
     * The host activity, set in init; the static methods use its runtime type to pick which
     * activity's static current_fragment to read and write.
     */
    private static Context mContext;
    @ViewById(R.id.rl_list_container)
    static RelativeLayout mListContainer;
    @ViewById(R.id.ll_car_details_container)
    static LinearLayout mCarDetailsContainer;


    @ViewById(R.id.ll_add_contaienr)
    LinearLayout mAddButton;

    /**
     * These are the type, make and model labels that setAsterisk marks as required.
     */
    @ViewsById({R.id.label_cartype, R.id.label_carmake, R.id.label_carmodel})
    List<TextView> labels;


    @ViewById(R.id.rl_add_car_label)
    RelativeLayout rl_add_car_label;

    @ViewById(R.id.rl_list_container)
    static  RelativeLayout listContainer;

    /**
     * Each subject carries one kind of request; a click calls onNext on it, and the reply comes
     * back in the matching ...Succeeded callback.
     */
    private PublishSubject getCarTypeSubject = PublishSubject.create();
    private PublishSubject getCarMakeSubject = PublishSubject.create();
    private PublishSubject getCarModelSubject = PublishSubject.create();
    private PublishSubject getInsuranceCompany = PublishSubject.create();
    private PublishSubject getInsuranceType = PublishSubject.create();
    private PublishSubject updateUserCarSubject = PublishSubject.create();
    private PublishSubject addUserCarSubject = PublishSubject.create();

    @ViewById(R.id.bShowRsaPKG)
    TextView bShowRsaPKG;
    @ViewById(R.id.ivHideRsaPKG)
    ImageView ivHideRsaPKG;

    /**
     * Leaves this screen through the host's normal back handling.
     */
    @Click(R.id.ivHideRsaPKG)
    void hidePackages() {
        getActivity().onBackPressed();
    }

    /**
     * Holds the insurance-copy image: it is set before the camera launches or from the gallery
     * result, cleared by setDefaultPic, and read by add_car.
     */
    private Uri fileUri = null;
    /**
     * These request codes let onActivityResult tell a camera result from a gallery result.
     */
    private int REQUEST_CAMERA = 1;
    private int SELECT_FILE = 2;

    PublishSubject getRSACarsDetails = PublishSubject.create();

    /**
     * Switches the screen from the list to the empty add-car form, and sets the marker to
     * ADD_CAR_NEW so that onBack returns to the list.
     */
    @Click(R.id.btn_validate_person)
    void addCar() {

        if(getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = ADD_CAR_NEW;
        }else if(getActivity() instanceof DriverFeedBackActivity){
            DriverFeedBackActivity.current_fragment = ADD_CAR_NEW;
        }else if(getActivity() instanceof PendingBillActivity){
            PendingBillActivity.current_fragment = ADD_CAR_NEW;
        }

        // The spinners and the status label are hidden; the form uses the tap-to-pick text views,
        // which show_new_car_details enables.
        rl_car_details.setVisibility(View.VISIBLE);
        mListContainer.setVisibility(View.GONE);
        mCarDetailsContainer.setVisibility(View.VISIBLE);
        mAddCar.setText("Select Plan");
        mCars.setVisibility(View.GONE);
        mTransmission.setVisibility(View.GONE);
        ll_more_deatils.setVisibility(View.GONE);
        mMake.setVisibility(View.GONE);
        mModel.setVisibility(View.GONE);
        mCarStatus.setVisibility(View.GONE);

        show_new_car_details();

        rl_add_car_label.setVisibility(View.VISIBLE);

        // Only the visible text is cleared here; the ids stay in the tags until the bus handlers
        // replace or clear them.
        mNewCarTransmission.setText("");
        mNewMake.setText("");
        mNewModel.setText("");

    }

    /**
     * Opens the prompt that offers to add insurance details now or later; onBack closes it before
     * anything else.
     */
    @Click(R.id.tv_show_add_more_detail)
    void add_more_option() {
        rl_more_details_message.setVisibility(View.VISIBLE);
    }

    /**
     * add_car only acts while the registration field is visible, so this call is what lets the
     * form be submitted.
     */
    private void show_new_car_details() {
        mNewVehicle_registration_no.setVisibility(View.VISIBLE);
        mNewMake.setEnabled(true);
        mNewModel.setEnabled(true);
        mNewCarTransmission.setEnabled(true);
    }

    /**
     * Swaps the prompt and the add button label for the insurance-details section.
     */
    @Click(R.id.bt_add_more_car_details)
    void add_more_car_details() {
        rl_more_details_message.setVisibility(View.GONE);
        rl_add_car_label.setVisibility(View.GONE);
        ll_more_deatils.setVisibility(View.VISIBLE);
    }

    @Click(R.id.bt_add_later)
    void add_later() {
        rl_more_details_message.setVisibility(View.GONE);
    }

    /**
     * Builds a UserCar from the form and sends it to be added. isValid demands non-empty type,
     * make and model text, and that text is set only by the bus handlers that also store the ids
     * in the tags, so the tags read below hold the picked ids.
     */
    @Click(R.id.btn_add_car_label)
    void add_car() {
        if(mNewVehicle_registration_no.getVisibility() != View.GONE)
        {
                if(isValid())
                {
                    UserCar userCar = new UserCar();
                    userCar.setCar_id(mNewCarTransmission.getTag().toString().trim());
                    userCar.setCar_make_id(mNewMake.getTag().toString().trim());
                    userCar.setCar_model_id(mNewModel.getTag().toString().trim());
                    userCar.setCar_name("");
                    userCar.setExp_date("");
                    userCar.setIns_no("");
                    userCar.setCar_no(mNewVehicle_registration_no.getText().toString());
                    userCar.setUser_id(Util.getUser(getActivity()).getUserId());



                    // Insurance company and type are optional, and an empty string is sent when
                    // none was picked.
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

                    // An image is encoded only when fileUri is set and its text, lowercased, does
                    // not contain "ewebcore"; in every other case ins_photo stays null.
                    String imageString = null;
                    if (fileUri != null && !fileUri.toString().toLowerCase().contains("ewebcore")) {
                        imageString = getImageBase64String(fileUri);
                    }

                    if (imageString != null) {
                        userCar.setIns_photo(imageString);
                    } else {
                        userCar.setIns_photo(null);
                    }

                    // When offline, a dialog is shown and nothing is sent. Otherwise the loader
                    // stays up until addUserCarSucceeded hides it.
                    if (!Util.checkConnection(getActivity())) {

                        pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
                        cd.show();


                    } else {
                        showLoader();
                        addUserCarSubject.onNext(userCar);
                    }


                }
        }
    }


    /**
     * Returns null when the uri is null or the image cannot be decoded; otherwise returns the
     * Base64 text of the downsampled bitmap.
     */
    private String getImageBase64String(Uri uri) {
        String base64 = null;
        if (uri != null) {
            Bitmap bitmap = decodeUri(uri);
            if (bitmap == null) {
                base64 = null;
            } else {
                base64 = bitmapToBase64(bitmap);
            }
        }
        return base64;
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT wraps the
     * output with line breaks.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Decodes the image in two passes. The first reads only its size, then a power-of-two sample
     * size is picked, and the second pass decodes at that reduced size. If the first stream cannot
     * be opened, the method returns null.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With bounds-only decoding, no pixels are allocated; only outWidth and outHeight are
        // filled in.
        o.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getActivity().getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, o);
        } catch (FileNotFoundException e) {
            return bitmap;
        } finally {
            Util.closeQuietly(in);
        }

        // The new size we want to scale to
        final int REQUIRED_SIZE = 140;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        // The scale keeps doubling while both halved sides stay at least 140. For a 1000x800 image
        // the loop goes to 500x400 (scale 2), then 250x200 (scale 4), then stops because 125 is
        // under 140, so the image is decoded at about 250x200. An image under 280 on either side
        // keeps scale 1.
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE
                    || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // A new stream is needed because the first pass has already read the first one; if opening
        // fails, null is returned.
        InputStream in2 = null;
        try {
            in2 = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(in2, null, o2);
        } catch (FileNotFoundException e) {
        } finally {
            Util.closeQuietly(in2);
        }
        return bitmap;
    }

    /**
     * Car types need no input, so an empty BlankParams is sent. When offline, a toast is shown
     * instead.
     */
    @Click(R.id.label_cartype)
    void onCarTypeClick() {
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getCarTypeSubject.onNext(bk);
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, so the toast shows one message
     * at most. Only the registration number is trimmed before its check.
     */
    private boolean isValid() {
        String errorMessage = "";
        if (Util.textIsEmpty(mNewVehicle_registration_no.getText().toString().trim())) {
            errorMessage = Error_Messages_Hash_Map.REGISTRATION_NUMBER_VALIDATION_ERROR_MESSAGE;
        } else if (Util.textIsEmpty(mNewCarTransmission.getText().toString())) {
            errorMessage = Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE;
        } else if (Util.textIsEmpty(mNewMake.getText().toString())) {
            errorMessage = Error_Messages_Hash_Map.CAR_MAKE_MESSAGE;
        } else if (Util.textIsEmpty(mNewModel.getText().toString())) {
            errorMessage = Error_Messages_Hash_Map.CAR_MODEL_VALIDATION_ERROR_MESSAGE;
        }

        if (!errorMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, errorMessage);
        }
        return errorMessage.length() == 0;
    }

    /**
     * The view methods that return Observables wrap the request subjects through bindObservable;
     * the presenter gets this fragment in init.
     */
    @Override
    public Observable<BlankParams> getCarType() {
        return bindObservable(getCarTypeSubject.asObservable());
    }

    /**
     * Hides the loader, then opens the picker when the list is non-empty and shows the server
     * message otherwise. The dialog builder takes an ArrayList, so the response list must be an
     * ArrayList at runtime.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getCarTypeSucceeded(ApiResponse<List<CarType>> listApiResponse) {
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            showCarTypeDialog((ArrayList<CarType>) listApiResponse.getResponse());
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.CAR_TYPE_TITLE, listApiResponse.getMessage());
        }
    }

    @Override
    public Observable<AddCarInRSAModelParams> getCarMake() {
        return bindObservable(getCarMakeSubject.asObservable());
    }

    /**
     * Builds a new service over RestClient.service() each time it is called; init passes it to the
     * presenter.
     */
    private AddCarInRSAModel model() {
        return new ServiceAddCarInRSA(RestClient.service());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getCarMakeSucceeded(ApiResponse<List<CarMake>> listApiResponse) {
        // An empty make list shows the server message in a dialog instead of the picker.
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            showCarMakeDialog((ArrayList<CarMake>) listApiResponse.getResponse());
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), listApiResponse.getMessage());

            cd.show();
        }
    }

    @Override
    public Observable<UserCar> addUserCar() {
        return bindObservable(addUserCarSubject.asObservable());
    }

    /**
     * When the response holds cars, it replaces the inherited user's car list with them, saves the
     * user as JSON under PREF_USER_DATA, reports timing events, and routes the host back with the
     * marker GO_TO_BUY_RSA_AND_SELECT_LAST. An empty response only shows the message.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void addUserCarSucceeded(ApiResponse<List<UserCar>> listApiResponse) {
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            user.setUsersCar(listApiResponse.getResponse());
            Gson gson =  new Gson();
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", gson.toJson(user));
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), listApiResponse.getMessage());

            cd.show();


            // Elapsed time is measured from Constants.TIME1 and formatted as hh:mm:ss. For
            // example, 3,725,000 ms gives hour 1, minute 62 % 60 = 2 and second 3725 % 60 = 5, so
            // the text is "01:02:05". Hours do not wrap, so 100 hours prints "100".
            Constants.TIME2 = System.currentTimeMillis();
            long duration  = (Constants.TIME2 - Constants.TIME1);
            long second = (duration / 1000) % 60;
            long minute = (duration / 60000) % 60;
            long hour = (duration / 3600000) ;
            String hours = (hour > 9 ? "" + hour : "0" + hour);
            String minutes = (minute > 9 ? "" + minute : "0" + minute);
            String seconds = (second > 9 ? "" + second : "0" + second);
            String combinedTime = hours +":"+minutes+":"+seconds;
            Map<String, Object> eventValue1 = new HashMap<String, Object>();
            eventValue1.put("af_param_4", combinedTime);
            ((DriveMeApplication)getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(),"Time Taken For Car Addition",eventValue1);
            // Both timestamps are set back to zero after reporting, so the next addition is timed
            // from a fresh start.
            Constants.TIME1 = 0;
            Constants.TIME2 = 0;



            // A second event records the wall-clock time of the addition.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_param_3", new Date().toString());
            ((DriveMeApplication)getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(),"Time Of Car Addition",eventValue);


            // The marker is set before onBackPressed so that it is already in place when the host
            // handles the back action.
            if(getActivity() instanceof MainActivity) {
                MainActivity.current_fragment = GO_TO_BUY_RSA_AND_SELECT_LAST;
                ((MainActivity) mContext).onBackPressed();

            }else if(getActivity() instanceof DriverFeedBackActivity){
                DriverFeedBackActivity.current_fragment = GO_TO_BUY_RSA_AND_SELECT_LAST;
                ((DriverFeedBackActivity) mContext).onBackPressed();

            }else if(getActivity() instanceof PendingBillActivity){
                PendingBillActivity.current_fragment = GO_TO_BUY_RSA_AND_SELECT_LAST;
                ((PendingBillActivity) mContext).onBackPressed();

            }

        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), listApiResponse.getMessage());

            cd.show();
        }
    }

    @Override
    public Observable<AddCarInRSAModelParams> getCarModel() {
        return bindObservable(getCarModelSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getCarModelSucceeded(ApiResponse<List<CarModel>> listApiResponse) {
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            showCarModelDialog((ArrayList<CarModel>) listApiResponse.getResponse());
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), listApiResponse.getMessage());

            cd.show();
        }
    }

    /**
     * Each picker opens in the child fragment manager, tagged with its class name; the user's
     * choice returns through a bus event, not a return value.
     */
    private void showCarMakeDialog(ArrayList<CarMake> carMakes) {
        CarMakeDialog dialog = CarMakeDialog_.builder().arg("CAR_MAKE", carMakes).build();
        dialog.show(getChildFragmentManager(), CarMakeDialog.class.getSimpleName());
    }

    private void showCarTypeDialog(ArrayList<CarType> carTypes) {
        CarTypeDialog dialog = CarTypeDialog_.builder().arg("CAR_TYPE", carTypes).build();
        dialog.show(getChildFragmentManager(), CarTypeDialog.class.getSimpleName());
    }


    private void showCarModelDialog(ArrayList<CarModel> CarModels) {
        CarModelDialog dialog = CarModelDialog_.builder().arg("CAR_MODEL", CarModels).build();
        dialog.show(getChildFragmentManager(), CarModelDialog.class.getSimpleName());
    }


    /**
     * A car make request needs the car type id. Without a tag a dialog asks for the type. A tag
     * that is not an integer throws inside the try, and the catch swallows it, so nothing is sent
     * and the loader is not shown.
     */
    @Click(R.id.label_carmake)
    void onCarMakeClick() {


        if (mNewCarTransmission.getTag() == null || mNewCarTransmission.getTag().toString() == null) {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Select Car Type");
            cd.show();
            return;
        }
        try {
            int cartypeid = Integer.parseInt(mNewCarTransmission.getTag().toString());

            // Parsing and rebuilding normalises the id; for example, a tag of "07" is sent as "7".
            AddCarInRSAModelParams params = new AddCarInRSAModelParams("" + cartypeid);
            if (!Util.checkConnection(getActivity())) {

                pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
                cd.show();


            } else {
                showLoader();
                getCarMakeSubject.onNext(params);
            }
        } catch (Exception e) {

        }
    }


    /**
     * A model request needs both the type id and the make id, and each missing one gets its own
     * prompt, checked in that order.
     */
    @Click(R.id.label_carmodel)
    void onCarModelClick() {

        if (mNewCarTransmission.getTag() == null || mNewCarTransmission.getTag().toString() == null) {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Select Car Type");
            cd.show();
            return;
        }
        if (mNewMake.getTag() == null || mNewMake.getTag().toString() == null) {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Select Car Make");
            cd.show();
            return;
        }
        try {
            int cartypeid = Integer.parseInt(mNewCarTransmission.getTag().toString());
            int carmakeid = Integer.parseInt(mNewMake.getTag().toString());

            // Both ids are parsed, so a non-integer make tag also ends in the catch without
            // sending anything.
            AddCarInRSAModelParams params = new AddCarInRSAModelParams("" + cartypeid, "" + carmakeid);
            if (!Util.checkConnection(getActivity())) {

                pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
                cd.show();


            } else {
                showLoader();
                getCarModelSubject.onNext(params);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handles back from a static context using mContext and the static views. An open more-details
     * prompt is closed first and the marker is left alone. Otherwise ADD_CAR_NEW and
     * RSAMyAcccount_DETAILS both return to the list and set the marker to RSAMyAcccount, and any
     * other marker shows a "Not Active" dialog.
     */
    public static void onBack() {

        String CurrentFragment = "";

        if(mContext instanceof MainActivity) {
            CurrentFragment = MainActivity.current_fragment;
        }else if(mContext instanceof DriverFeedBackActivity){
            CurrentFragment = DriverFeedBackActivity.current_fragment;
        }else if(mContext instanceof PendingBillActivity){
            CurrentFragment = PendingBillActivity.current_fragment;
        }

        // For example, with the form open and the prompt showing, the first back hides only the
        // prompt and the marker stays ADD_CAR_NEW; the second back shows the list and the marker
        // becomes RSAMyAcccount.
        if (rl_more_details_message.getVisibility() == View.VISIBLE) {
            rl_more_details_message.setVisibility(View.GONE);
        } else if (CurrentFragment.equalsIgnoreCase(ADD_CAR_NEW)) {
            mCarDetailsContainer.setVisibility(View.GONE);
            mListContainer.setVisibility(View.VISIBLE);

            // Only the local copy changes here; the write-back below stores it on the host.
            CurrentFragment = RSAMyAcccount;
        } else if (CurrentFragment.equalsIgnoreCase(RSAMyAcccount_DETAILS)) {
            listContainer.setVisibility(View.VISIBLE);
            mRsaVehicleInfo.setVisibility(View.GONE);
            CurrentFragment = RSAMyAcccount;
        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(mContext, "Not Active");
            cd.show();
        }

        // The marker, changed or not, is written back to whichever host type mContext has.
        if (mContext instanceof MainActivity) {
            MainActivity.current_fragment = CurrentFragment;
        } else if(mContext instanceof DriverFeedBackActivity){
            DriverFeedBackActivity.current_fragment = CurrentFragment;
        }else if(mContext instanceof PendingBillActivity){
            PendingBillActivity.current_fragment = CurrentFragment;
        }

    }

    /**
     * The Observable emits user ids; init sends one to request the account list.
     */
    @Override
    public Observable<String> getRSAMyAccount() {
        return bindObservable(getRSACarsDetails.asObservable());
    }

    /**
     * Undoes registerBusProvider so that a destroyed view gets no more events, and resets the host
     * marker to "HOME_FRAGMENT".
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.instance().unregister(this);

        if(getActivity() instanceof MainActivity) {
            MainActivity.current_fragment = "HOME_FRAGMENT";
        }else if(getActivity() instanceof DriverFeedBackActivity){
            DriverFeedBackActivity.current_fragment = "HOME_FRAGMENT";
        }else if(getActivity() instanceof PendingBillActivity){
            PendingBillActivity.current_fragment = "HOME_FRAGMENT";
        }


    }


    /**
     * Stores the picked type's name as text and its id as the tag. Make and model are cleared
     * because the make request is keyed by type, and the model request by type and make.
     */
    @Subscribe
    public void carTypeRecievedEvent(CarTypeRecievedEvent event) {
        mNewCarTransmission.setText(event.getCarType().getName());
        mNewCarTransmission.setTag(event.getCarType().getId());
        mNewMake.setText("");
        mNewMake.setTag(null);
        mNewModel.setText("");
        mNewModel.setTag(null);

    }

    /**
     * A new make clears the model, since the model list depends on the make id.
     */
    @Subscribe
    public void carMakeRecievedEvent(CarMakeRecievedEvent event) {
        mNewMake.setText(event.getCarType().getMake_namel());
        mNewMake.setTag(event.getCarType().getCar_make_id());
        mNewModel.setText("");
        mNewModel.setTag(null);


    }


    /**
     * The model tag set here is the id add_car sends as car_model_id.
     */
    @Subscribe
    public void carModelRecievedEvent(CarModelRecievedEvent event) {
        mNewModel.setText(event.getCarType().getModel_name());
        mNewModel.setTag(event.getCarType().getCar_model_id());
    }

    /**
     * Records the host, sets the marker to RSAMyAcccount and requests the account list when
     * online; offline it shows "Not Active". It also creates the presenter with this fragment and
     * the service model.
     */
    @AfterViews
    void init() {

        mContext = getActivity();

        if(mContext instanceof MainActivity) {
            MainActivity.current_fragment = RSAMyAcccount;
        }else if(mContext instanceof DriverFeedBackActivity){
            DriverFeedBackActivity.current_fragment = RSAMyAcccount;
        }else if(mContext instanceof PendingBillActivity){
            PendingBillActivity.current_fragment = RSAMyAcccount;
        }

        User userObj = Util.getUser(getActivity());
        RSAInfoList = new ArrayList<>();
        if (!Util.checkConnection(getActivity())) {

            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Not Active");
            cd.show();


        } else {
            showLoader();
            getRSACarsDetails.onNext(userObj.getUserId());
        }
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
        AddCarInRSAPresenter presenter = new AddCarInRSAPresenter(this,model());
        bShowRsaPKG.setTypeface(bShowRsaPKG.getTypeface(), Typeface.BOLD);
    }

    /**
     * Registers for the picker and date events; onDestroyView unregisters.
     */
    @AfterViews
    void registerBusProvider() {
        BusProvider.instance().register(this);
    }

    /**
     * On success, replaces RSAInfoList and gives a new adapter the list and this fragment.
     * Otherwise it shows the server message.
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void getRSAMyAccountSuccessed(ApiResponse<List<RSAMyAccountModel>> rsaMyAccountModel) {
        hideLoader();

        if (rsaMyAccountModel.isSuccess()) {

            RSAInfoList = rsaMyAccountModel.getResponse();
            MyRSAMyAccountAdapter adapter = new MyRSAMyAccountAdapter(getActivity(), RSAInfoList, this);
            mRSACarInfo.setAdapter(adapter);

        } else {
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), rsaMyAccountModel.getMessage());

            cd.show();
        }
    }

    /**
     * Handles a row action. "BUY", trimmed and ignoring case, stores the car's ud_id and a buy
     * marker on the host and goes back. Any other action shows the details panel or offers to buy.
     */
    public void ClickAction(String Action, int position) {
        RSAMyAccountModel selected_car = RSAInfoList.get(position);

        if (Action.trim().equalsIgnoreCase("BUY")) {
            DriveMeApplication.update_cleverTap("Goto Buy RSA From My RSA Account");


            // The three host branches do the same work; buyMyAccount, current_fragment and ud_id
            // are all set before onBackPressed.
            if(mContext instanceof MainActivity) {
                MainActivity.buyMyAccount = "buyMyAccount";
                MainActivity.current_fragment = GO_TO_BUY_RSA_FOR_SPEIFIC_CAR;
                MainActivity.ud_id = selected_car.getUd_id();
                ((MainActivity)mContext).onBackPressed();

            }else if(mContext instanceof DriverFeedBackActivity){
                DriverFeedBackActivity.buyMyAccount = "buyMyAccount";
                DriverFeedBackActivity.current_fragment = GO_TO_BUY_RSA_FOR_SPEIFIC_CAR;
                DriverFeedBackActivity.ud_id = selected_car.getUd_id();
                ((DriverFeedBackActivity)mContext).onBackPressed();

            }else if(mContext instanceof PendingBillActivity){
                PendingBillActivity.buyMyAccount = "buyMyAccount";
                PendingBillActivity.current_fragment = GO_TO_BUY_RSA_FOR_SPEIFIC_CAR;
                PendingBillActivity.ud_id = selected_car.getUd_id();
                ((PendingBillActivity)mContext).onBackPressed();

            }

        } else {

            // Details are shown only for a car whose package id is not null, blank or "0"; a car
            // whose is_pending is nonzero also gets the activation notice.
            if (selected_car.getRsa_package_id() != null && !selected_car.getRsa_package_id().trim().equals("0") && !selected_car.getRsa_package_id().trim().equals("")) {

                // Counts are turned into text by concatenating with "", because setText with a
                // bare int would be read as a resource id.
                mVechileNo.setText(selected_car.getUd_car_no());
                mPlan.setText(selected_car.getPackage_name());
                mStartDate.setText(selected_car.getRsa_starts_from());
                mEndDate.setText(selected_car.getRsa_expires_on());
                mUsedServices.setText("" + selected_car.getRsa_used_count());
                mUnUsedServices.setText("" + selected_car.getRsa_unused_count());


                // The details marker makes onBack return to the list instead of closing the
                // screen.
                if(mContext instanceof MainActivity) {
                    MainActivity.current_fragment = RSAMyAcccount_DETAILS;
                }else if(mContext instanceof DriverFeedBackActivity){
                    DriverFeedBackActivity.current_fragment = RSAMyAcccount_DETAILS;
                }else if(mContext instanceof PendingBillActivity){
                    PendingBillActivity.current_fragment = RSAMyAcccount_DETAILS;
                }



                listContainer.setVisibility(View.GONE);
                mRsaVehicleInfo.setVisibility(View.VISIBLE);

                // Any positive is_pending value adds the activation notice over the details panel.
                if (selected_car.getIs_pending() > 0) {
                    pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "RSA " + selected_car.getPackage_name().toUpperCase() + " WILL BE ACTIVATED ON THE " + "4TH DAY" + " FROM THE SUBSCRIPTION DATE.");
                    cd.show();
                }

            } else if (selected_car.getRsa_package_id() == null || selected_car.getRsa_package_id().trim().equals("0") ||
                    selected_car.getRsa_package_id().trim().equals("")) {
                pending_activitation_dialog cd = new pending_activitation_dialog(mContext, "RSA not bought for " +
                        selected_car.getModel_name(), "BUY", position, this);
                cd.show();
            }


        }

    }

    /**
     * Fills the expiry field with the date the picker posts on the bus.
     */
    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent event) {
        expirydate.setText(event.getDate().getDate());
    }

    /**
     * Insurance companies need no input; offline shows a dialog, and online shows the loader until
     * getInsuranceCompanySucceeded hides it.
     */
    @Click(R.id.insuranceCompany)
    void onInsuranceCompanyClick() {
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {

            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
            cd.show();
        } else {
            showLoader();
            getInsuranceCompany.onNext(bk);
        }
    }

    /**
     * The same flow as the company picker, using the insurance-type subject.
     */
    @Click(R.id.insuranceType)
    void onInsuranceTypeClick() {
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {

            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
            cd.show();
        } else {
            showLoader();
            getInsuranceType.onNext(bk);
        }
    }

    /**
     * The picker is shown in the activity's fragment manager, and its result comes back as a
     * DateRecievedEvent.
     */
    @Click(R.id.expirydate)
    void expiryDateClick() {
        DialogFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * The list is passed under the COMPANY_MODEL key; the choice returns through
     * InsuranceCompanyReceivedEvent.
     */
    private void showInsuranceCompanyModelDialog(ArrayList<InsuranceCompany> InsuranceCompany) {
        InsuranceCompanyTypeDialog dialog = InsuranceCompanyTypeDialog_.builder().arg("COMPANY_MODEL", InsuranceCompany).build();
        dialog.show(getChildFragmentManager(), InsuranceCompanyTypeDialog.class.getSimpleName());
    }

    private void showInsuranceTypeModelDialog(ArrayList<InsuranceType> InsuranceType) {
        InsuranceTypeDialog dialog = InsuranceTypeDialog_.builder().arg("TYPE_MODEL", InsuranceType).build();
        dialog.show(getChildFragmentManager(), InsuranceTypeDialog.class.getSimpleName());
    }


    @Override
    public Observable<BlankParams> getInsuranceCompany() {
        return bindObservable(getInsuranceCompany.asObservable());
    }

    /**
     * An empty company list only hides the loader; no message is shown.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getInsuranceCompanySucceeded(ApiResponse<List<InsuranceCompany>> listApiResponse) {
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            showInsuranceCompanyModelDialog((ArrayList<InsuranceCompany>) listApiResponse.getResponse());
        }
    }

    /**
     * The company id is kept in the tag, and add_car reads it as ic_id.
     */
    @Subscribe
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent event) {
        insuranceCompany.setText(event.getInsuranceCompany().getIc_name());
        insuranceCompany.setTag(event.getInsuranceCompany().getIc_id());
    }


    @Override
    public Observable<BlankParams> getInsuranceType() {
        return bindObservable(getInsuranceType.asObservable());
    }

    /**
     * Like the company callback, an empty list only hides the loader.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getInsuranceTypeSucceeded(ApiResponse<List<InsuranceType>> listApiResponse) {
        hideLoader();
        if (listApiResponse.getResponse().size() > 0) {
            showInsuranceTypeModelDialog((ArrayList<InsuranceType>) listApiResponse.getResponse());
        }
    }


    @Override
    public Observable<UserCar> updateUserCar() {
        return bindObservable(updateUserCarSubject.asObservable());
    }

    @Override
    public void updateUserCarSucceeded(ApiResponse<List<UserCar>> listApiResponse) {
    }

    /**
     * The type id is kept in the tag, and add_car reads it as it_id.
     */
    @Subscribe
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent event) {
        insuranceType.setText(event.getInsuranceType().getIt_name());
        insuranceType.setTag(event.getInsuranceType().getIt_id());
    }

    /**
     * Errors go to the base fragment's handling.
     */
    @Override
    public void error(Throwable throwable) {
        super.error(throwable);
    }

    /**
     * Appends a red asterisk as HTML to each label's current text, so every call adds another
     * asterisk.
     */
    private void setAsterisk() {
        for (int i = 0; i < labels.size(); i++) {
            TextView v = labels.get(i);
            v.setText(Html.fromHtml(v.getText() + "<font color='red'>*</>"));
        }
    }

    /**
     * Opens the chooser for adding an insurance copy.
     */
    @Click(R.id.tv_add_file)
    void onAddFileClick() {
        selectImage();
    }

    /**
     * Shows the placeholder drawable through a res: URI and clears fileUri, so add_car sends no
     * photo.
     */
    private void setDefaultPic() {
        profileImage.setImageURI(Uri.parse("res:/" + R.drawable.no_image));//Building a URI for drawable resource
        fileUri = null;
    }

    /**
     * Choices are matched by their text, so changing a label in items means changing the matching
     * comparison too.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Save your Insurance Copy");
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
     * Type 0 opens the camera and type 1 opens the gallery. For the camera, the output uri is
     * created and stored in fileUri before launch, and the result handler uses that stored uri.
     */
    private void openImageOprions(int type) {
        switch (type) {
            case 0:
                if (Utility.isDeviceSupportCamera(getActivity())) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    fileUri = Utility.getOutputMediaFileUri();
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                } else {
                    pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Device does not support camera");
                    cd.show();
                }

                break;
            case 1:
                // The gallery pick is wrapped in a chooser, and the picked uri arrives in the
                // result intent's data.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                break;
            default:
                break;
        }
    }

    /**
     * Results that are not RESULT_OK are ignored. A camera result reuses the uri saved at launch,
     * and a gallery result takes the uri from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (fileUri != null) {
                    setProfileImage(fileUri);
                }
            } else if (requestCode == SELECT_FILE) {
                fileUri = data.getData();
                Log.d("ResultCode", resultCode + " " + new Gson().toJson(fileUri));
                if (fileUri != null) {
                    setProfileImage(fileUri);
                }
            }

        }
    }

    /**
     * Shows a preview only, decoded at about 100x100 with auto-rotation and reusing the old
     * controller; the upload is encoded separately by decodeUri.
     */
    private void setProfileImage(Uri path) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(path)
                .setResizeOptions(new ResizeOptions(100, 100))
                .setProgressiveRenderingEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(profileImage.getController())
                .build();
        profileImage.setController(controller);
    }


}
