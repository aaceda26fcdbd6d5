/*
 * Sign-up form that collects first name, last name, email and a profile picture, along with the
 * mobile number passed in as an argument. The picture can come from the camera, the gallery or a
 * social profile. A valid click with a working connection builds a User with device, app and
 * push-token details and emits it on a subject. The presenter observes that subject through
 * signUp() and calls back signUpSucceeded or error. On success the fragment reports analytics
 * events, including the time elapsed since init, stores the returned user and opens the main
 * screen. The sign-up button is enabled only while the first name and email are non-empty and the
 * terms box is checked; this is rechecked on every text change and checkbox toggle. The Google and
 * Facebook child fragments are added here and exposed to the host activity.
 */
package com.talriren.signup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TermsAlertDialog;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.network.ApiResponse;
import com.talriren.notification.NotificationPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_sign_up)
public class SignUpFragment extends BaseFragment implements SignUpView, TextWatcher {


    @ViewById(R.id.edit_firstname)
    EditText firstname;

    @ViewById(R.id.edit_lastname)
    EditText lastname;

    @ViewById(R.id.edit_email)
    EditText email;

    @FragmentArg
    String mobile;

    @ViewById(R.id.sign_up)
    Button sign_up;

    @ViewById(R.id.imageProfile)
    SimpleDraweeView profileImage;


    @ViewById(R.id.camera)
    ImageView camera;

    @ViewById(R.id.cb_terms_and_conditions)
    CheckBox cb_terms_and_conditions;


    /**
     * Carries each User built on a sign-up click, and signUp() exposes it to the presenter. A
     * PublishSubject does not replay, so clicks made before the subscription are lost.
     */
    private PublishSubject signup = PublishSubject.create();

    /**
     * Request codes that onActivityResult checks to tell a camera capture from a gallery pick.
     */
    private int REQUEST_CAMERA = 1;
    private int SELECT_FILE = 2;

    /**
     * Captured photo or picked gallery image. It is read at submit time to build the base64
     * image.
     */
    private Uri fileUri;

    /**
     * Output target handed to the camera. It becomes fileUri only when the capture succeeds.
     */
    private Uri cameraUri;

    @ViewById(R.id.tv_terms_and_conditions)
    TextView tv_terms_and_conditions;
    /**
     * Image URL from a Google or Facebook profile, sent as the user's image URL. It is cleared
     * when the user captures, picks or removes a picture.
     */
    private String facebookGoogleImage;

    /**
     * Sent with the user. It stays normal unless setUserInfo supplies a social type, and it goes
     * back to normal once a local picture is chosen.
     */
    private String auth_type = "normal";
    /**
     * Used only for analytics after a successful sign-up. Unlike auth_type, it is not reset when a
     * local picture is chosen.
     */
    public String accountType = "talriren";

    @AfterViews
    void init() {

        Log.d("Mobile Number", "");
        // Start time for the registration duration reported in signUpSucceeded.
        Constants.TIME1 = System.currentTimeMillis();

        firstname.addTextChangedListener(this);
        email.addTextChangedListener(this);
        // The box is checked before the listener is attached, so this does not run the enable
        // check. The button state changes on the next text edit or toggle.
        cb_terms_and_conditions.setChecked(true);
        cb_terms_and_conditions.setOnCheckedChangeListener((compoundButton, b) -> {
            // Same enable rule as afterTextChanged: the trimmed first name and email are non-empty
            // and the terms box is checked.
            if ((firstname.getText().toString().trim().length() > 0) && (email.getText().toString().trim().length() > 0) && (cb_terms_and_conditions.isChecked())) {
                sign_up.setTextColor(Color.WHITE);
                sign_up.setBackgroundColor(Color.parseColor("#2e7bbf"));
                sign_up.setEnabled(true);
            } else {
                sign_up.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_highlight));
                sign_up.setBackgroundResource(R.drawable.bg_edittext_normal);
                sign_up.setEnabled(false);
            }
        });
    }


    @Click(R.id.tv_terms_and_conditions)
    void terms_and_conditions_dialog() {
        TermsAlertDialog termsDialog = new TermsAlertDialog(getActivity());
        termsDialog.show();
    }

    @Click(R.id.sign_up)
    void signUpClick() {
        // isValid shows its own toast on failure. The loader is shown only when a user is actually
        // emitted, and signUpSucceeded hides it.
        if (isValid()) {

            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(),
                        Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                        Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                signup.onNext(user());
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentManager manager = getChildFragmentManager();
        // The child fragments are added only once the host activity is created. Before that,
        // getGplusFragment and getFbFragment find nothing and return null, which the activity
        // checks for.
        manager.beginTransaction().add(R.id.gplus_frag, GooglePlusFragment_.newInstance(), "GPlus").commit();

        FragmentManager manager1 = getChildFragmentManager();
        manager1.beginTransaction().add(R.id.fb_frag, FbFragment.newInstance()).commit();
    }

    public GooglePlusFragment_ getGplusFragment() {
        return ((GooglePlusFragment_) getChildFragmentManager().findFragmentById(R.id.gplus_frag));
    }

    public FbFragment getFbFragment() {
        return ((FbFragment) getChildFragmentManager().findFragmentById(R.id.fb_frag));
    }

    @Click(R.id.camera)
    void onCameraClick() {
        selectImage();
    }


    @NonNull
    private User user() {
        String myDeviceModel = android.os.Build.MODEL;
        String myDeviceProduct = android.os.Build.PRODUCT;
        String myDeviceManufact = android.os.Build.MANUFACTURER;
        String myDeviceBrand = android.os.Build.BRAND;
        String myDeviceDevice = android.os.Build.DEVICE;
        int osVersion = android.os.Build.VERSION.SDK_INT;
        User user = new User();
        user.setFirstname(firstname.getText().toString().trim());
        user.setLastname(lastname.getText().toString().trim());
        user.setEmailid(email.getText().toString().trim());
        // This form has no password field, so a single space is sent.
        user.setPassword(" ");
        user.setDeviceId(Utility.uniqueDeviceID(getActivity()));
        user.setDeviceType("Android");
        user.setPhone(mobile);
        user.setIpAddress(Utility.getLocalIpv4Address());

        SharedPreferences prefs = NotificationPreferences.prefs(getActivity());
        // Push token stored under this key, or empty if registration has not saved one yet.
        user.setGcmToken(prefs.getString("notification_registration_token", ""));
        // A local picture, if any, is sent as base64, and the social URL is sent separately.
        // Either one may be null.
        String s = getImageBase64String(fileUri);
        if (s != null) {
            user.setImage(s);
        } else
            user.setImage(null);
        user.setImageUrl(facebookGoogleImage);
        user.setAuth_type(auth_type);
        // If the package lookup fails, the version fields are left unset and the user is still
        // built.
        try {
            PackageInfo pInfo = null;
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            user.setAppVersion(pInfo.versionCode);
            user.setAppVersionName(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        user.setDevice_manufact(myDeviceManufact);
        user.setDevice_model(myDeviceModel);
        user.setDevice_product(myDeviceProduct);
        user.setOsVersion(String.valueOf(osVersion));

        return user;
    }

    /**
     * Returns null when no Uri was chosen or when the image cannot be decoded.
     */
    private String getImageBase64String(Uri fileUri) {
        String base64 = null;
        if (fileUri != null) {
            Bitmap bitmap = decodeUri(fileUri);
            if (bitmap == null) {
                return null;
            }
            base64 = bitmapToBase64(bitmap);
        }
        return base64;
    }

    /**
     * PNG ignores the quality value, so the output is lossless. Base64.DEFAULT inserts line breaks
     * into the encoded text.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        // Decode image size
        BitmapFactory.Options optionsBounds = new BitmapFactory.Options();
        // The first pass reads only the image dimensions, without allocating pixels.
        optionsBounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getActivity().getContentResolver().openInputStream(selectedImage);
            BitmapFactory.decodeStream(in, null, optionsBounds);
        } catch (FileNotFoundException e) {
            // If the stream cannot be opened, the method returns null before any sizing is done.
            return bitmap;
        } finally {
            Util.closeQuietly(in);
        }

        // Halves both sides while each half stays at least 140 pixels, doubling the sample size
        // each time. For example, 1200x900 becomes 600x450 and then 300x225; the next halving
        // gives 150x112, and 112 is below 140, so the loop stops. The scale is 4, and the image
        // decodes at about 300x225. If the bounds could not be read, the loop stops at once and
        // the scale stays 1.
        int width_tmp = optionsBounds.outWidth, height_tmp = optionsBounds.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < 140 || height_tmp / 2 < 140) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options optionsDecode = new BitmapFactory.Options();
        optionsDecode.inSampleSize = scale;
        InputStream inDecode = null;
        try {
            // The stream is reopened because the bounds pass consumed the first one. If it cannot
            // be opened, bitmap stays null.
            inDecode = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(inDecode, null, optionsDecode);
        } catch (FileNotFoundException e) {
        } finally {
            Util.closeQuietly(inDecode);
        }

        return bitmap;
    }

    /**
     * Called through the host activity's ProfileInfo callback. The phone argument fills the email
     * field. The image string is both shown and kept as the URL to send.
     */
    public void setUserInfo(String first_name, String last_name, String phone, String image, String auth_type) {
        firstname.setText(first_name);
        lastname.setText(last_name);
        email.setText(phone);

        setImage(Uri.parse(image));
        facebookGoogleImage = image;

        // The analytics type and the sent auth type both take the social value.
        this.accountType = auth_type;
        this.auth_type = auth_type;

    }


    @Override
    public Observable<User> signUp() {
        // Wraps the subject with the base fragment's binding before the presenter subscribes to
        // it.
        return bindObservable(signup.asObservable());
    }


    /**
     * Runs on the UI thread and is skipped if the fragment is detached, because it touches views
     * and the activity.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void signUpSucceeded(ApiResponse<List<User>> response) {
        hideLoader();
        if (response.isSuccess()) {
            Utility.showToast(getActivity(), "Sign up", response.getMessage());

            // Assumes a successful response carries at least one user. The first user's email
            // becomes the analytics user id.
            gaTracker.set("&uid", response.getResponse().get(0).getEmailid());
            GoogleAnalytics.eventSignup(getActivity(), gaTracker, "User", "Registration", accountType);


            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_registration_method", accountType);
            Log.e("accountType", accountType);

            // Any value other than google or facebook counts as other, including the default
            // talriren.
            if (accountType.equalsIgnoreCase("google")) {
                // Any value other than google or facebook falls through to the other-registrations
                // counter.
                DriveMeApplication.update_cleverTap("Google+ Registrations");
            } else if (accountType.equalsIgnoreCase("facebook")) {
                DriveMeApplication.update_cleverTap("Facebook Registrations");
            } else {
                DriveMeApplication.update_cleverTap("Other Registrations");
            }

            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Registration", eventValue);
            Constants.TIME2 = System.currentTimeMillis();

            // Formats the elapsed time as hh:mm:ss, and hours are not wrapped at 24. For example,
            // 3,725,000 ms gives 3725 seconds, so 5 seconds, 62 minutes mod 60 = 2, and 1 hour,
            // which formats as 01:02:05.
            long diff = Constants.TIME2 - Constants.TIME1;
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000);

            String time = ((diffHours > 9 ? diffHours : "0" + diffHours) + ":" +
                    (diffMinutes > 9 ? diffMinutes : "0" + diffMinutes) + ":" +
                    (diffSeconds > 9 ? diffSeconds : "0" + diffSeconds));

            Map<String, Object> eventValueAF = new HashMap<String, Object>();
            eventValueAF.put("af_param_1", time);

            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Taken For Registration", eventValueAF);


            Map<String, Object> eventValueTime = new HashMap<String, Object>();
            // Both timers are reset after reporting. init sets the start time again the next time
            // the form is shown.
            Constants.TIME1 = 0;
            Constants.TIME2 = 0;
            eventValueTime.put("af_param_2", new Date().toString());
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Time Of Registration", eventValueTime);


            // The user is stored before the main screen starts. This activity is then finished, so
            // pressing back does not return to sign-up.
            storeUserDetails(response.getResponse());
            MainActivity_.intent(getActivity()).start();
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), "Sign up", response.getMessage());

        }
    }


    /**
     * Stores the first returned user, with the entered mobile number
     *
     * @param user users returned by the sign up call
     */
    private void storeUserDetails(List<User> user) {
        // An empty list stores nothing. Otherwise the first user gets the mobile number from the
        // argument before it is saved.
        if (user.size() > 0) {
            User user1 = user.get(0);
            user1.setPhone(mobile);
            Util.setUser(getActivity(), user.get(0));
        }
    }

    /**
     * Checks the first name, then the email, then the mobile number, and toasts only the first
     * failure. Returns true when every check passes.
     */
    private boolean isValid() {
        String validation_message = "";
        if (Util.textIsEmpty(firstname.getText().toString().trim())) {
            validation_message = "Please Update Your First Name!";
        } else if (!Util.isValidEmail(email.getText().toString().trim())) {
            validation_message = "Invalid email address. Please update your email address. Your registration and trip invoices will be sent to this email address!";
        } else if (Util.textIsEmpty(mobile)) {
            validation_message = "Please Enter Mobile Number!";
        }

        if (!validation_message.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), "Validation Error", validation_message);
        }
        return validation_message.length() == 0;

    }

    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Galery", "Remove", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        // Items are matched by their text, so the labels and the checks below must stay the same.
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                openImageOprions(0);

            } else if (items[item].equals("Choose from Galery")) {
                openImageOprions(1);
            } else if (items[item].equals("Remove")) {
                setDefaultPic();
            } else if (items[item].equals("Cancel")) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Clears both image sources so the next sign-up sends no image; auth_type is left unchanged.
     */
    private void setDefaultPic() {
        // Fresco loads an app resource through a res:/ Uri whose path is the resource id.
        profileImage.setImageURI(Uri.parse("" +
                "res:/" + R.drawable.profile));
        fileUri = null;
        facebookGoogleImage = null;
    }


    private void openImageOprions(int value) {
        switch (value) {
            case 0:
                // cameraUri is set before the camera starts. The camera writes to it through
                // EXTRA_OUTPUT, and the result handler reads it back.
                if (Utility.isDeviceSupportCamera(getActivity())) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // create a file to save the image
                    cameraUri = Utility.getOutputMediaFileUri();
                    // set the image file name
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    // start the image capture Intent
                    startActivityForResult(intent, REQUEST_CAMERA);

                } else {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.DEVICE_ERROR_TITLE, Error_Messages_Hash_Map.DEVICE_ERROR_MESSAGE);
                }

                break;
            case 1:

                // The gallery pick returns the chosen image's content Uri in the result intent's
                // data.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // The camera result's data is not read; the image is at cameraUri, which was set
            // before launch. Choosing any local picture switches back to normal auth and drops the
            // social URL.
            if (requestCode == REQUEST_CAMERA) {
                if (cameraUri != null) {
                    fileUri = cameraUri;
                    setImage(fileUri);
                    facebookGoogleImage = null;
                    auth_type = "normal";

                }

            } else if (requestCode == SELECT_FILE) {

                // A gallery pick with no Uri leaves the current picture and auth type unchanged.
                fileUri = data.getData();
                if (fileUri != null) {
                    setImage(fileUri);
                    facebookGoogleImage = null;
                    auth_type = "normal";
                }
            }
        }
    }

    @Override
    public void error(Throwable throwable) {
        super.error(throwable);
    }

    //Set the selected image to the image view
    private void setImage(Uri path) {
        // Auto-rotate shows photos upright according to their stored orientation. The old
        // controller is passed in so Fresco can reuse it.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(path)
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

    /**
     * Shows every character of a field as '*', just like a password
     */
    private class MyPasswordTransformationMethod extends PasswordTransformationMethod {
        @Override
        public CharSequence getTransformation(CharSequence source, View view) {
            // Wraps the source text instead of copying it, so the mask follows later edits.
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source) {
                mSource = source; // Store char sequence
            }

            public char charAt(int index) {
                return '*'; // This is the important part
            }


            public int length() {
                // The length matches the real text, so cursor positions line up with the masked
                // display.
                return mSource.length(); // Return default
            }

            public CharSequence subSequence(int start, int end) {
                return mSource.subSequence(start, end); // Return default
            }
        }
    }


    //we don't need to implement these functions

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    /**
     * Runs for both watched fields. The last name is not watched and does not affect the button.
     * Each edit also resets both watched fields to 22sp.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        firstname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        email.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        if ((firstname.getText().toString().trim().length() > 0) && (email.getText().toString().trim().length() > 0) && (cb_terms_and_conditions.isChecked())) {
            sign_up.setTextColor(Color.WHITE);
            sign_up.setBackgroundColor(Color.parseColor("#2e7bbf"));
            sign_up.setEnabled(true);

        } else {
            sign_up.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_highlight));
            sign_up.setBackgroundResource(R.drawable.bg_edittext_normal);
            sign_up.setEnabled(false);
        }
    }

}
