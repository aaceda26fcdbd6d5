/*
 * Lets the user edit their profile fields and photo, then submit the changes. When validation
 * passes, the field values and any chosen image are copied into the user object from the base
 * class and emitted on the saveProfile subject, which the view interface exposes as an observable.
 * The result comes back in saveProfileSucceeded on the UI thread. The photo comes from the camera,
 * after a runtime permission request if needed, or from the gallery. Its URI is kept in fileUri,
 * previewed with Fresco, and sent as downsampled Base64 PNG. remove_flag records whether the user
 * chose to remove the photo.
 */
package com.talriren.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.User;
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

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_my_profile_edit)
public class ProfileEditFragment extends BaseFragment implements ProfileView {

    /**
     * Each subject is handed out only through its matching method below, wrapped by
     * bindObservable.
     */
    PublishSubject<User> saveProfile = PublishSubject.create();
    PublishSubject<User> removeProfile = PublishSubject.create();
    PublishSubject<User> userVerification = PublishSubject.create();

    @ViewById(R.id.image)
    SimpleDraweeView profileImage;

    @ViewById(R.id.firstname)
    EditText firstname;
    @ViewById(R.id.lastname)
    EditText lastname;
    @ViewById(R.id.address)
    EditText address;
    @ViewById(R.id.email)
    EditText email;
    @ViewById(R.id.phone)
    EditText phone;
    @ViewById(R.id.save)
    Button save;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell camera results
     * from gallery results.
     */
    private int REQUEST_CAMERA = 1, SELECT_FILE = 2;
    /**
     * URI of the captured or picked image. Null means no new image, so onSave sends a null image.
     */
    private Uri fileUri = null;
    /**
     * Sent with the save as the remove flag. It becomes "1" after Remove and is reset to "0" when
     * a new photo is started or Cancel is picked.
     */
    private String remove_flag = "0";



    @AfterViews
    void init() {
        // user comes from the base class. When it is absent, a blank one is created so onSave
        // always has an object to fill.
        if (user != null) {
            setUserData();
        } else {
            user = new User();
        }

        // The phone number cannot be edited, but its shown value is still copied into the user on
        // save.
        phone.setEnabled(false);
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the address field submits the same way as the save button,
                // including validation.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onSave();
                    return true;
                }
                return false;
            }
        });
    }

    @Click(R.id.image)
    void onCameraClick() {
        selectImage();
    }

    private void setUserData() {
        firstname.setText(user.getFirstname());
        lastname.setText(user.getLastname());
        email.setText(user.getEmailid());
        phone.setText(user.getPhone());
        address.setText(user.getAddress());
        // Shows the stored image URL. fileUri stays null, so saving without picking a new photo
        // sends no image.
        setProfileImage(Uri.parse(user.getImage()));
    }

    @Click(R.id.save)
    void onSave() {
        // Fields are copied only after validation passes. The copy happens before the connection
        // check, so the user object holds the edits even when nothing is sent.
        if (isValid()) {
            user.setAddress(address.getText().toString().trim());
            user.setFirstname(firstname.getText().toString().trim());
            user.setLastname(lastname.getText().toString().trim());
            user.setEmailid(email.getText().toString().trim());
            user.setPhone(phone.getText().toString().trim());
            // Decodes and encodes the picked image at save time; null covers both no pick and an
            // unreadable image.
            String imageString = getImageBase64String(fileUri);
            if (imageString != null) {
                user.setImage(imageString);
            } else {
                user.setImage(null);
            }
            user.setRemove_profile_flag(remove_flag);

            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                        Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                // The loader shown here is hidden in saveProfileSucceeded.
                showLoader();
                saveProfile.onNext(user);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Checks fields in a fixed order and reports only the first failure; an empty first name, for
     * example, hides a bad email. Returns true only when no message was set.
     */
    private boolean isValid() {
        String phoneno = phone.getText().toString().trim();
        String validationMessage = "";

        if (Util.textIsEmpty(firstname.getText().toString().trim())) {
            validationMessage = "Please Update your First Name!";
        } else if (Util.textIsEmpty(lastname.getText().toString().trim())) {
            validationMessage = "Please Update your Last Name!";
        } else if (Util.textIsEmpty(email.getText().toString().trim())) {
            validationMessage = "Please enter your email address. Your registration details and trip invoices will be sent to this email address.";
        } else if (!Util.isValidEmail(email.getText().toString().trim())) {
            validationMessage = " Invalid email address. Please update your email address. Your registration and trip invoices will be sent to this email address!";
        } else if (Util.textIsEmpty(address.getText().toString().trim())) {
            validationMessage = "Please Update Your Address!";
        }
        if (!validationMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), "Validation Error", validationMessage);
        }
        return validationMessage.length() == 0;
    }

    private void selectImage() {
        // The tapped index selects the action below: 0 camera, 1 gallery, 2 remove, 3 cancel.
        final CharSequence[] items = {"Take Photo", "Choose from Galery",
                "Remove", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(
                getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    openImageOprions(0);

                } else if (item == 1) {
                    openImageOprions(1);
                } else if (item == 2) {
                    // Removing also clears fileUri, so the next save sends a null image with the
                    // flag "1".
                    setDefaultPic();
                    remove_flag = "1";
                } else if (item == 3) {
                    dialog.dismiss();
                    remove_flag = "0";
                }
            }
        });
        builder.show();
    }

    private void setDefaultPic() {
        profileImage.setImageURI(Uri.parse("res:/2130837988"));
        fileUri = null;

    }

    private void openImageOprions(int code) {
        switch (code) {
            case 0:
                if (Utility.isDeviceSupportCamera(getActivity())) {
                    boolean res = Utility.checkPerMission(new String[]{"CAMERA"});
                    if (res) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target URI is stored in fileUri before launch, because
                        // onActivityResult reads the photo from this field rather than from the
                        // result intent.
                        fileUri = Utility.getOutputMediaFileUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);
                        remove_flag = "0";
                    } else {
                        // Without the permission, a request is made with code 104;
                        // onRequestPermissionsResult repeats the launch once it is granted.
                        Utility.makeRequest(getActivity(), new String[]{"CAMERA"}, 104, this);
                    }
                } else {
                    Utility.showToast(getActivity(), "Device Error", "Device does not support camera");
                }
                break;
            case 1:

                // For a gallery pick, the image URI comes back in the result intent and is read in
                // onActivityResult.
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(intent, "Select File"),
                        SELECT_FILE);
                remove_flag = "0";

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Intent intent;

        switch (requestCode) {
            case 104: {
                // A denied or cancelled request, including one with empty results, does nothing.
                // Otherwise the launch below mirrors the camera case in openImageOprions.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    boolean res = Utility.checkPerMission(new String[]{"CAMERA"});
                    if (res) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = Utility.getOutputMediaFileUri();
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        startActivityForResult(intent, REQUEST_CAMERA);
                        remove_flag = "0";
                    } else {
                        Utility.makeRequest(getActivity(), new String[]{"CAMERA"}, 104, this);
                    }
                }
            }
            break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results update the preview.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                if (fileUri != null)
                    setProfileImage(fileUri);
            } else if (requestCode == SELECT_FILE) {
                fileUri = data.getData();
                if (fileUri != null)
                    setProfileImage(fileUri);
            }
        }
    }

    private void setProfileImage(Uri path) {
        // The preview is decoded at about 100 by 100, with auto-rotate so camera photos appear
        // upright.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(path).setResizeOptions(new ResizeOptions(100, 100)).setProgressiveRenderingEnabled(true).setProgressiveRenderingEnabled(true).setAutoRotateEnabled(true).build();
        // Passing the old controller lets Fresco reuse the existing one where it can.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(profileImage.getController()).build();
        profileImage.setController(controller);
    }

    @Override
    public Observable<User> saveProfile() {
        return bindObservable(saveProfile.asObservable());
    }

    @Override
    @UiThread @IgnoredWhenDetached
    public void saveProfileSucceeded(ApiResponse<List<User>> response) {
        hideLoader();
        if (response.isSuccess()) {

            // Only the first returned user is read. An empty or null list throws here. The local
            // image is then cleared so it is not stored as a URL, and verification state stays.
            try {
                user.setImage(response.getResponse().get(0).getImage());
                user.setEmail_verified(response.getResponse().get(0).getEmail_verified());
            } catch (Exception e) {
                user.setImage(null);
            }
            // The merged user is stored as JSON under PREF_USER_DATA before the activity finishes.
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));

            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
            Utility.showToast(getActivity(), "Profile", response.getMessage());
            // Success closes the edit activity. A failed save keeps the form open and shows the
            // server message.
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), "Profile", response.getMessage());
        }
    }

    @Override
    public Observable<User> removeProfile() {
        return bindObservable(removeProfile.asObservable());
    }

    @Override
    public void removeProfileSucceeded(ApiResponse response) {

    }

    @Override
    public Observable<User> userVerification() {
        return bindObservable(userVerification.asObservable());
    }

    @Override
    public void userVerificationSucceeded(ApiResponse response) {

    }

    @SuppressWarnings("unused")
    private void storeUserDetails(List<User> obj) {
        if (obj.size() > 0) {
            User object = obj.get(0);
            user.setName(object.getFirstname() + " " + object.getLastname());
            user.setFirstname(object.getFirstname());
            user.setLastname(object.getLastname());
            user.setPhone(object.getPhone());
            user.setEmailid(object.getEmailid());
            user.setAddress(object.getAddress());

            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
        }
    }

    /**
     * Returns null for a null URI or when decoding fails; otherwise returns the downsampled image
     * as Base64 PNG text.
     */
    private String getImageBase64String(Uri uri) {
        String imageString = null;
        if (uri != null) {
            Bitmap bitmap = decodeUri(uri);
            if (bitmap == null) {
                imageString = null;
            } else {
                imageString = bitmapToBase64(bitmap);
            }
        }
        return imageString;
    }

    private String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT output
        // contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Reads the stream twice, first for the image bounds only and then for the scaled pixels. A
     * URI that cannot be opened returns null.
     */
    private Bitmap decodeUri(Uri selectedImage) {
        Bitmap bitmap = null;
        BitmapFactory.Options o = new BitmapFactory.Options();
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
        // Halves both sides while each would stay at least 140 after halving. Example: 1200 by 900
        // becomes 600 by 450 (scale 2), then 300 by 225 (scale 4). The next halving would give 150
        // by 112, and 112 is below 140, so the loop stops at scale 4.
        final int REQUIRED_SIZE = 140;
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // A fresh stream is opened because the bounds pass consumed and closed the first one.
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            in = getActivity().getContentResolver().openInputStream(selectedImage);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
        } catch (FileNotFoundException e) {
        } finally {
            Util.closeQuietly(in);
        }
        return bitmap;
    }

}
