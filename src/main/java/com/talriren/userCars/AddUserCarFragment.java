/*
 * Collects a user's car details and an optional insurance photo, then adds a new car or updates an
 * existing one, depending on an intent extra read when the views are ready. Each picker field
 * (type, make, model, insurance company, insurance type) follows the same round trip: a click
 * pushes a params object into a PublishSubject, the matching AddUserCarView method exposes that
 * subject as an Observable, and the matching ...Succeeded callback hides the loader and opens a
 * selection dialog. The chosen item comes back through an Otto bus event, whose handler writes the
 * display name into the field's text and its id into the field's tag. Those tags are the shared
 * state that the lookups, save and update all read; choosing a type clears make and model, and
 * choosing a make clears model. The photo Uri lives in fileUri and is only downsampled and
 * Base64-encoded when the form is submitted.
 */
package com.talriren.userCars;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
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
import android.widget.RelativeLayout;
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
import com.talriren.R;
import com.talriren.UserCar;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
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

@EFragment(R.layout.fragment_add_user_car)
public class AddUserCarFragment extends BaseFragment implements AddUserCarView {

    /**
     * Each subject feeds one request stream: a click handler calls onNext with the request params
     * and the interface method of the same purpose returns it as an Observable. A PublishSubject
     * only passes items to observers already subscribed, so an item pushed before anything
     * subscribes is not replayed.
     */
    private PublishSubject getCarTypeSubject = PublishSubject.create();
    private PublishSubject getCarMakeSubject = PublishSubject.create();
    private PublishSubject getCarModelSubject = PublishSubject.create();
    private PublishSubject getInsuranceCompany = PublishSubject.create();
    private PublishSubject getInsuranceType = PublishSubject.create();
    private PublishSubject addUserCarSubject = PublishSubject.create();
    private PublishSubject updateUserCarSubject = PublishSubject.create();

    /**
     * Read from the intent in init; the add value shows the save button, and any other value is
     * treated as update mode.
     */
    private int doAddOrUpdate;
    /**
     * Server id of the car being edited, copied from the intent's car in update mode and sent back
     * by onUpdateClick; it stays null in add mode.
     */
    private String ud_id;
    /**
     * Set by onSaveClick and read again by addUserCarSucceeded for the car name sent to analytics;
     * init and onUpdateClick each use a local variable of the same name and leave this field as it
     * is.
     */
    private UserCar userCar;

    /**
     * For the picker fields the text is the display name and the tag is the matching id; the
     * lookups, save and update read the tags, while isValid reads the text.
     */
    @ViewById(R.id.cartype)
    TextView cartype;

    @ViewById(R.id.carmake)
    TextView carmake;

    @ViewById(R.id.carmodel)
    TextView carmodel;

    @ViewById(R.id.expirydate)
    TextView expirydate;

    @ViewById(R.id.insurance)
    EditText insurance;

    @ViewById(R.id.carNo)
    EditText carNo;

    @ViewById(R.id.fileName)
    TextView fileName;

    @ViewById(R.id.fileName1)
    TextView fileName1;

    @ViewById(R.id.addFile)
    ImageView addFile;

    @ViewById(R.id.image)
    SimpleDraweeView profileImage;

    @ViewById(R.id.save)
    Button save;

    @ViewById(R.id.update)
    Button update;

    @ViewById(R.id.insuranceCompany)
    TextView insuranceCompany;

    @ViewById(R.id.insuranceType)
    TextView insuranceType;

    /**
     * The three required-field labels; setAsterisk appends a red star to each one.
     */
    @ViewsById({ R.id.label_cartype, R.id.label_carmake, R.id.label_carmodel
    })
    List<TextView> labels;

    /**
     * The prompt panel, the add-car label and the extra-details section are shown and hidden only
     * by the three click handlers below.
     */
    @ViewById(R.id.rl_more_details_message)
    RelativeLayout rl_more_details_message;

    @ViewById(R.id.rl_add_car_label)
    RelativeLayout rl_add_car_label;

    @ViewById(R.id.ll_more_deatils)
    LinearLayout ll_more_deatils;

    @Click(R.id.add_more_option)
    void add_more_option(){
        // Shows the prompt offering to enter more car details now or later.
        rl_more_details_message.setVisibility(View.VISIBLE);
    }


    @Click(R.id.add_more_car_details)
    void add_more_car_details(){
        // Hides the prompt and the label and reveals the extra-details section; no code in this
        // class hides that section again.
        rl_more_details_message.setVisibility(View.GONE);
        rl_add_car_label.setVisibility(View.GONE);
        ll_more_deatils.setVisibility(View.VISIBLE);
    }
    @Click(R.id.add_later)
    void add_later(){
        // Dismisses the prompt only, so the extra-details section stays hidden.
        rl_more_details_message.setVisibility(View.GONE);

    }

     @AfterViews
    void init() {
         // Start time kept in a shared static; addUserCarSucceeded subtracts it from the finish
         // time to report how long adding a car took, then resets both to zero.
         Constants.TIME1 = System.currentTimeMillis();
        // A missing extra falls back to add mode, so a plain launch shows the save button.
        doAddOrUpdate = getActivity().getIntent().getIntExtra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_ADD);
        if (doAddOrUpdate == Constants.INTENT_VALUE_ADD) {
            save.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);

        } else {

            update.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);

            // Update mode reads the car from a parcelable extra and fills both text and tags, so
            // an unedited form can be resubmitted without reopening any picker.
            UserCar userCar = getActivity().getIntent().getParcelableExtra(Constants.INTENT_USER_CAR);

            cartype.setText(userCar.getCar_name());
            cartype.setTag(userCar.getCar_id());

            carmake.setText(userCar.getMake_name());
            carmake.setTag(userCar.getCar_make_id());

            carmodel.setText(userCar.getModel_name());
            carmodel.setTag(userCar.getCar_model_id());

            insurance.setText(userCar.getIns_no());
            carNo.setText(userCar.getCar_no());

            expirydate.setText(userCar.getExp_date());

            insuranceCompany.setText(userCar.getIns_company_name());
            insuranceCompany.setTag(userCar.getIc_id());

            insuranceType.setText(userCar.getIns_type());
            insuranceType.setTag(userCar.getIt_id());

            if (userCar.getIns_photo() != null) {
                // The stored photo string is parsed as a Uri and kept in fileUri, which lets
                // onUpdateClick recognise it and skip re-encoding it.
                fileUri = Uri.parse(userCar.getIns_photo());
                setProfileImage(fileUri);
            }

            ud_id = userCar.getUd_id();
        }
        // Runs after the fields are filled, so both modes mark the required labels.
        setAsterisk();
    }

    @Click(R.id.addFile)
    void onAddFileClick() {
        selectImage();
    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Remove", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Save your Insurance Copy");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // The branches compare references, but items[item] is the same object as items[k]
                // exactly when item equals k, so each branch matches one position; reordering the
                // array reorders the actions.
                if (items[item] == items[0]) {
                    openImageOprions(0);
                } else if (items[item] == items[1]) {
                    openImageOprions(1);

                } else if (items[item] == items[2]) {
                    // Remove shows the placeholder and clears fileUri, so a later save or update
                    // sends no photo; the file name labels are blanked to match.
                    setDefaultPic();
                    fileName.setText("");
                    fileName1.setText("");
                } else if (items[item] == items[3]) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void setDefaultPic() {
        // Fresco's res:/ scheme followed by a drawable resource id loads the bundled placeholder
        // image.
        profileImage.setImageURI(Uri.parse("res:/" + R.drawable.dummy_image_gray_MED_sized));
        fileUri = null;
    }

    /**
     * Uri of the current photo: the camera's output target, a gallery pick, the stored photo in
     * update mode, or null when there is none. Submit reads it through getImageBase64String.
     */
    private Uri fileUri = null;
    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private int REQUEST_CAMERA = 1, SELECT_FILE = 2;

    private void openImageOprions(int type) {
        switch (type) {

            case 0:
                // Camera path: checks the hardware first, then the permission. With permission
                // granted it creates the output file Uri and stores it in fileUri before
                // launching, because the result handler reads that stored Uri rather than anything
                // in the returned Intent.
                if (Utility.isDeviceSupportCamera(getActivity())) {

                    boolean res = Utility.checkPerMission(new String[]{"CAMERA"});
                    if (res) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = Utility.getOutputMediaFileUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else {
                        // Without permission, asks for it under request code 104;
                        // onRequestPermissionsResult repeats the launch once it is granted.
                        Utility.makeRequest(getActivity(), new String[]{"CAMERA"},
                                104, this);
                    }
                } else {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.DEVICE_ERROR_TITLE, Error_Messages_Hash_Map.DEVICE_ERROR_MESSAGE);
                }
                break;
            case 1:
                // Gallery path needs no permission check here; the picked content Uri arrives as
                // the data of the result Intent.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "Select File"),
                        SELECT_FILE);

                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 104 is acted on. An empty result array or a denial does nothing, so the user
        // has to tap the photo button again.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Re-checks the permission through the same helper before launching the
                    // camera; if it still reports no permission, the request is made again.
                    boolean res = Utility.checkPerMission(new String[]{"CAMERA"});
                    if (res) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = Utility.getOutputMediaFileUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);

                    } else {
                        Utility.makeRequest(getActivity(), new String[]{"CAMERA"},
                                104, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; any other result makes no change here.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera wrote into the Uri chosen before launch, so fileUri is reused as it
                // is.
                if (fileUri != null)
                    setProfileImage(fileUri);
            } else if (requestCode == SELECT_FILE) {
                // For a gallery pick the returned Uri replaces fileUri, and a null Uri leaves the
                // preview unchanged.
                fileUri = data.getData();
                Log.d("ResultCode", resultCode + " " + new Gson().toJson(fileUri));
                if (fileUri != null)
                    setProfileImage(fileUri);
            }
        }
    }

    private void setProfileImage(Uri path) {
        // Decodes the preview at about 100x100 and rotates it to match the image's EXIF
        // orientation; passing the old controller lets Fresco reuse it instead of building a new
        // one.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(path)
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

    @Click(R.id.cartype)
    void onCarTypeClick() {
        // BlankParams carries no data; it only triggers the lookup. With no connection a toast is
        // shown and nothing is pushed, so the loader is never shown.
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getCarTypeSubject.onNext(bk);
        }
    }

    @Click(R.id.insuranceCompany)
    void onInsuranceCompanyClick() {
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getInsuranceCompany.onNext(bk);
        }
    }

    @Click(R.id.insuranceType)
    void onInsuranceTypeClick() {
        BlankParams bk = new BlankParams();
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            getInsuranceType.onNext(bk);
        }
    }

    @Click(R.id.carmake)
    void onCarMakeClick() {
        // The make lookup needs the type id held in the cartype tag; for example, a tag of 12
        // becomes the string "12" in the params. A tag that does not parse as an int is caught and
        // the click does nothing, with no toast and no loader.
        if (!(cartype.getTag() == null) && !(cartype.getTag().toString() == null)) {
            try {
                int carTypeId = Integer.parseInt(cartype.getTag().toString());
                AddUsercarModelParams params = new AddUsercarModelParams("" + carTypeId);
                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    getCarMakeSubject.onNext(params);
                }
            } catch (Exception e) {
            }
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE);
        }
    }

    @Click(R.id.carmodel)
    void onCarModelClick() {
        // Checks the type before the make, so a missing type always gives the type message; the
        // model lookup sends both ids.
        if (!(cartype.getTag() == null) && !(cartype.getTag().toString() == null)) {
            if (!(carmake.getTag() == null) && !(carmake.getTag().toString() == null)) {
                try {
                    int carTypeId = Integer.parseInt(cartype.getTag().toString());
                    int carMakeId = Integer.parseInt(carmake.getTag().toString());
                    AddUsercarModelParams params = new AddUsercarModelParams("" + carTypeId, "" + carMakeId);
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
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE);
        }
    }

    @Click(R.id.save)
    void onSaveClick() {
        // isValid only checks that the picker texts are non-empty. The picker events set text and
        // tag together and clear them together, which is what makes the getTag() calls below
        // non-null.
        if (isValid()) {
            userCar = new UserCar();
            userCar.setCar_id(cartype.getTag().toString().trim());
            userCar.setCar_make_id(carmake.getTag().toString().trim());
            userCar.setCar_model_id(carmodel.getTag().toString().trim());
            userCar.setCar_name(cartype.getText().toString().trim());
            userCar.setExp_date(expirydate.getText().toString().trim());
            userCar.setIns_no(insurance.getText().toString().trim());
            userCar.setCar_no(carNo.getText().toString().trim());
            userCar.setUser_id(Util.getUser(getActivity()).getUserId());
            // The insurance pickers are optional; an unset one is sent as an empty string rather
            // than null.
            if (insuranceCompany.getTag() != null)
                userCar.setIc_id(insuranceCompany.getTag().toString().trim());
            else
                userCar.setIc_id("");
            if (insuranceType.getTag() != null)
                userCar.setIt_id(insuranceType.getTag().toString().trim());
            else
                userCar.setIt_id("");

            // A null fileUri or an image that cannot be decoded both give a null ins_photo;
            // otherwise the photo is sent as Base64 PNG.
            String imageString = getImageBase64String(fileUri);
            if (imageString != null) {
                userCar.setIns_photo(imageString);
            } else {
                userCar.setIns_photo(null);
            }
            // The object is built before the connectivity check, so going offline only shows a
            // toast and the user can press save again.
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                addUserCarSubject.onNext(userCar);
            }
        }
    }

    private String getImageBase64String(Uri uri) {
        // Returns null when there is no Uri or the bitmap cannot be decoded.
        String result = null;
        if (uri != null) {
            Bitmap bitmap = decodeUri(uri);
            if (bitmap == null) {
                result = null;
            } else {
                result = bitmapToBase64(bitmap);
            }
        }
        return result;
    }

    private String bitmapToBase64(Bitmap bitmap) {
        // Compresses to PNG, which is lossless, so the quality value of 100 has no effect.
        // Base64.DEFAULT adds line breaks inside the encoded text.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        // First pass: with inJustDecodeBounds set, the decoder only fills in outWidth and
        // outHeight and returns no bitmap.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;

        try {
            InputStream in = getActivity().getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, o);
            Util.closeQuietly(in);
        } catch (FileNotFoundException e) {
            // If the stream cannot be opened, returns null without trying the second pass.
            return bitmap;
        }

        // Downsample by powers of two while both sides stay at least REQUIRED_SIZE
        final int REQUIRED_SIZE = 140;
        // Worked example: a 1000x800 image halves to 500x400 (scale 2) and then to 250x200 (scale
        // 4). The next halving would give 125, which is below 140, so the loop stops with scale 4
        // and the image decodes to about 250x200. An image that is already small keeps scale 1.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if ((width_tmp / 2 < REQUIRED_SIZE) || (height_tmp / 2 < REQUIRED_SIZE)) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // Second pass decodes the real pixels, reading only every scale-th pixel in each
        // direction.
        o2.inSampleSize = scale;
        try {
            InputStream in2 = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(in2, null, o2);
            Util.closeQuietly(in2);
        } catch (FileNotFoundException e) {
        }
        return bitmap;
    }

    @Click(R.id.update)
    void onUpdateClick() {
        if (isValid()) {
            // Builds the same fields as onSaveClick, plus ud_id so the server knows which car to
            // change.
            UserCar userCar = new UserCar();
            userCar.setCar_id(cartype.getTag().toString().trim());
            userCar.setCar_make_id(carmake.getTag().toString().trim());
            userCar.setCar_model_id(carmodel.getTag().toString().trim());
            userCar.setCar_name(cartype.getText().toString().trim());
            userCar.setExp_date(expirydate.getText().toString().trim());
            userCar.setIns_no(insurance.getText().toString().trim());
            userCar.setUser_id(Util.getUser(getActivity()).getUserId());
            userCar.setUd_id(ud_id);
            userCar.setCar_no(carNo.getText().toString().trim());
            if (insuranceCompany.getTag() != null)
                userCar.setIc_id(insuranceCompany.getTag().toString().trim());
            else
                userCar.setIc_id("");
            if (insuranceType.getTag() != null)
                userCar.setIt_id(insuranceType.getTag().toString().trim());
            else
                userCar.setIt_id("");
            // A photo that was stored on the server earlier is sent as null, the same value as
            // sending no photo, so it is not re-encoded.
            String imageString;
            // A photo already hosted on the server is not uploaded again
            if (fileUri != null && fileUri.toString().toLowerCase().contains("hostcore.example"))
                imageString = null;
            else
                imageString = getImageBase64String(fileUri);
            if (imageString != null) {
                userCar.setIns_photo(imageString);
            } else {
                userCar.setIns_photo(null);
            }
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                updateUserCarSubject.onNext(userCar);
            }

        }
    }

    @Click(R.id.expirydate)
    void expiryDateClick() {
        // The picked date comes back only through DateRecievedEvent, handled by dateRecievedEvent.
        DialogFragment newFragment = DatePickerFragment.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    private void showCarTypeDialog(ArrayList<CarType> list) {
        // Opens the dialog in the child fragment manager with the list under the key "CAR_TYPE".
        // The fragment learns which item was chosen only through the ...RecievedEvent subscribers
        // below; the other four dialog helpers work the same way.
        CarTypeDialog_.builder()
                .arg("CAR_TYPE", list)
                .build().show(getChildFragmentManager(), CarTypeDialog.class.getSimpleName());
    }

    private void showCarMakeDialog(ArrayList<CarMake> list) {
        CarMakeDialog_.builder()
                .arg("CAR_MAKE", list)
                .build().show(getChildFragmentManager(), CarMakeDialog.class.getSimpleName());
    }

    private void showCarModelDialog(ArrayList<CarModel> list) {
        CarModelDialog_.builder()
                .arg("CAR_MODEL", list)
                .build().show(getChildFragmentManager(), CarModelDialog.class.getSimpleName());
    }

    private void showInsuranceCompanyModelDialog(ArrayList<InsuranceCompany> list) {
        InsuranceCompanyTypeDialog_.builder()
                .arg("COMPANY_MODEL", list)
                .build().show(getChildFragmentManager(), InsuranceCompanyTypeDialog.class.getSimpleName());
    }

    private void showInsuranceTypeModelDialog(ArrayList<InsuranceType> list) {
        InsuranceTypeDialog_.builder()
                .arg("TYPE_MODEL", list)
                .build().show(getChildFragmentManager(), InsuranceTypeDialog.class.getSimpleName());
    }

    @Subscribe
    public void carTypeRecievedEvent(CarTypeRecievedEvent event) {
        // A new type makes the current make and model stale. Clearing their tags to null means the
        // model lookup asks for a make again, and isValid rejects the form until both are chosen
        // again.
        cartype.setText(event.getCarType().getName());
        cartype.setTag(event.getCarType().getId());
        carmake.setText("");
        carmake.setTag(null);
        carmodel.setText("");
        carmodel.setTag(null);
    }

    @Subscribe
    public void carMakeRecievedEvent(CarMakeRecievedEvent event) {
        // A new make clears only the model, because the model list depends on both type and make.
        carmake.setText(event.getCarType().getMake_namel());
        carmake.setTag(event.getCarType().getCar_make_id());
        carmodel.setText("");
        carmodel.setTag(null);
    }

    @Subscribe
    public void carModelRecievedEvent(CarModelRecievedEvent event) {
        carmodel.setText(event.getCarType().getModel_name());
        carmodel.setTag(event.getCarType().getCar_model_id());

    }

    @Subscribe
    public void dateRecievedEvent(DateRecievedEvent event) {
        // Only the text is set, and save and update send that text as the expiry date.
        expirydate.setText(event.getDate().getDate());

    }

    private boolean isValid() {
        String validationMessage = "";
        // Checks type, make and model in that order and reports only the first one that is empty;
        // every other field is optional.
        if (Util.textIsEmpty(cartype.getText().toString())) {
            validationMessage = Error_Messages_Hash_Map.CAR_TRANSMISSION_VALIDATION_ERROR_MESSAGE;
        } else if (Util.textIsEmpty(carmake.getText().toString())) {
            validationMessage = Error_Messages_Hash_Map.CAR_MAKE_MESSAGE;
        } else if (Util.textIsEmpty(carmodel.getText().toString())) {
            validationMessage = Error_Messages_Hash_Map.CAR_MODEL_VALIDATION_ERROR_MESSAGE;
        }
        // An empty message means every check passed; otherwise one toast is shown and false is
        // returned.
        if (!validationMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, validationMessage);
        }
        return (validationMessage.length() == 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to match the registration made after views are injected, so the
        // bus stops delivering picker events to this fragment.
        BusProvider.instance().unregister(this);
    }

    @AfterViews
    void registerBusProvider() {
        // Registers after the views are injected, so the event handlers never run against unset
        // view fields.
        BusProvider.instance().register(this);
    }

    @Override
    public Observable<BlankParams> getCarType() {
        // Hands out the type-request stream, wrapped by the base class's bindObservable.
        return bindObservable(getCarTypeSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarTypeSucceeded(ApiResponse<List<CarType>> response) {
        // Runs on the UI thread and is skipped once the fragment is detached. An empty list just
        // hides the loader without a dialog or any message; the other lookup callbacks behave the
        // same way.
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarTypeDialog((ArrayList<CarType>) response.getResponse());
        }
    }

    @Override
    public Observable<AddUsercarModelParams> getCarMake() {
        return bindObservable(getCarMakeSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarMakeSucceeded(ApiResponse<List<CarMake>> response) {
        // Logs the server message before hiding the loader.
        Log.d("getCarMakeSucceeded", response.getMessage());
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarMakeDialog((ArrayList<CarMake>) response.getResponse());
        }
    }

    @Override
    public Observable<AddUsercarModelParams> getCarModel() {
        return bindObservable(getCarModelSubject.asObservable());

    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void getCarModelSucceeded(ApiResponse<List<CarModel>> response) {
        Log.d("getCarModelSucceeded", response.getMessage());
        hideLoader();
        if (response.getResponse().size() > 0) {
            showCarModelDialog((ArrayList<CarModel>) response.getResponse());
        }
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
            showInsuranceCompanyModelDialog((ArrayList<InsuranceCompany>) response.getResponse());
        }
    }

    @Subscribe
    public void insuranceCompanyReceivedEvent(InsuranceCompanyReceivedEvent event) {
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
            showInsuranceTypeModelDialog((ArrayList<InsuranceType>) response.getResponse());
        }
    }

    @Subscribe
    public void insuranceTypeReceivedEvent(InsuranceTypeReceivedEvent event) {
        insuranceType.setText(event.getInsuranceType().getIt_name());
        insuranceType.setTag(event.getInsuranceType().getIt_id());
    }

    @Override
    public void error(Throwable throwable) {
        // Passes the failure straight to the base class.
        super.error(throwable);
    }

    @Override
    public Observable<UserCar> addUserCar() {
        return bindObservable(addUserCarSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void addUserCarSucceeded(ApiResponse<List<UserCar>> response) {
        hideLoader();
        // A non-empty list means success: it replaces the user's car list, which is saved as JSON
        // under PREF_USER_DATA before analytics are sent and the activity closes. An empty list
        // shows the server message and keeps the form open.
        if (response.getResponse().size() > 0) {
            user.setUsersCar(response.getResponse());
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            Log.d("addCarSucceeded", response.getMessage());

            Constants.TIME2=System.currentTimeMillis();
            long diff=Constants.TIME2-Constants.TIME1;
            // Worked example: a difference of 3,725,000 ms gives 5 seconds (3725 % 60), 2 minutes
            // (62 % 60) and 1 hour, formatted as "01:02:05". Values of 9 or less get a leading
            // zero, and hours are not wrapped.
            long diffSeconds = (diff / 1000) % 60;
            long diffMinutes = (diff / (60 * 1000)) % 60;
            long diffHours = (diff / (60 * 60 * 1000));
            String diffStr = ""+(diffHours>9?diffHours:("0"+diffHours))+":"+(diffMinutes>9?diffMinutes:("0"+diffMinutes))+":"+(diffSeconds>9?diffSeconds:("0"+diffSeconds));
            Map<String, Object> eventValue1 = new HashMap<String, Object>();
            eventValue1.put("af_param_4", diffStr);
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Taken For Car Addition", eventValue1);
            // Resets the shared start and end times so they are not used again for a later
            // addition.
            Constants.TIME1=0;
            Constants.TIME2=0;
            Map<String, Object> eventValue = new HashMap<String, Object>();
            // Records the wall-clock time of the addition as Date.toString(). The car name sent
            // next comes from the userCar field that onSaveClick set.
            eventValue.put("af_param_3", new Date().toString());
            HashMap<String, Object> car_values=new HashMap<>();
            car_values.put("Car_name",userCar.getCar_name());
            DriveMeApplication.update_cleverTap("Add Car",car_values);
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Of Car Addition", eventValue);
            getActivity().finish();

        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.CAR_ADD_TITLE, response.getMessage());
        }
    }


    @Override
    public Observable<UserCar> updateUserCar() {
        return bindObservable(updateUserCarSubject.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void updateUserCarSucceeded(ApiResponse<List<UserCar>> response) {
        hideLoader();
        // Saves the returned car list the same way as addUserCarSucceeded. Success also shows the
        // server message before closing, while an empty list shows it and keeps the form open.
        if (response.getResponse().size() > 0) {
            user.setUsersCar(response.getResponse());
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.UPDATE_CAR_TITLE, response.getMessage());
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.UPDATE_CAR_TITLE, response.getMessage());
        }
    }

    private void setAsterisk() {
        for (int i = 0; i < labels.size(); i++) {
            TextView v = labels.get(i);
            // Joins the label's current text with an HTML font tag and parses the result, so any
            // styling the label already had is flattened to plain text and each call adds one more
            // red star.
            v.setText(Html.fromHtml(v.getText() + "<font color='red'>*</>"));
        }
    }
}
