/*
 * Shows the last booked driver's name and photo, takes a star rating and optional text, and
 * submits them as feedback. A tap on submit validates the rating and checks the connection, then
 * pushes the parameters through a subject that the presenter subscribes to via driverFeedBack().
 * The presenter's request ends in driverFeedBackResponse on the UI thread, which clears the
 * ride-active flag, opens the main screen and finishes the host activity. Leaving the screen also
 * finishes the activity, so the screen is never returned to.
 */
package com.talriren.driverfeedback;

import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.response.CitrusError;
import com.talriren.BaseFragment;
import com.talriren.BookedDriverDetail;
import com.talriren.BusProvider;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.MainActivity;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_driver_feedback)
public class DriverFeedBackFragment extends BaseFragment implements DriverFeedBackView {

    @ViewById(R.id.btn_submit_driver_feedback)
    public Button btn_submit_driver_feedback;
    @ViewById(R.id.textDriverName)
    public TextView textDriverName;
    @ViewById(R.id.textDriverLastName)
    public TextView textDriverLastName;
    @ViewById(R.id.textDriverFeedBack)
    public EditText textDriverFeedBack;
    @ViewById(R.id.ratingBar)
    public RatingBar ratingBar;
    @ViewById(R.id.imageDriverProfile)
    DraweeView imageDriverProfile;
    /**
     * Defaults to empty, so a missing argument falls to the non-login, non-splash branch when the
     * response arrives.
     */
    @FragmentArg
    String from = "";
    /**
     * Filled from a successful response and read straight afterwards to decide which extras reach
     * the main screen.
     */
    String CarUserId, Ride_id;
    BookedDriverDetail driverDetails;
    /**
     * Emits one DriverFeedBackParams per valid, online submit, and nothing otherwise.
     */
    private PublishSubject driverFeedBackPublishSubject = PublishSubject.create();
    private CitrusClient citrusClient = null;

    @Override
    public void onPause() {
        super.onPause();
        // Any pause, including the app going to the background, finishes the hosting activity.
        getActivity().finish();

    }

    @AfterViews
    void init() {
        setDateAndDay();
        citrusClient = CitrusClient.getInstance(getActivity());
        // A step of one keeps the rating to whole stars, which matches the int cast when it is
        // sent.
        ratingBar.setStepSize(1);
        driverDetails = Util.getLastDriverProfile(getActivity());
        if (driverDetails != null) {
            // The trimmed name is split on single spaces: "A B C" shows "A" and "B" and drops "C",
            // and a one-word name leaves the last-name view unchanged.
            String[] driver_name = driverDetails.getName().trim().split(" ");
            textDriverName.setText(driver_name[0]);
            if (driver_name.length > 1)
                textDriverLastName.setText(driver_name[1]);
            if (driverDetails.getImage() != null && !Util.textIsEmpty(driverDetails.getImage())) {
                String path = driverDetails.getImage();
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                        .setProgressiveRenderingEnabled(true)
                        .setProgressiveRenderingEnabled(true)
                        .setAutoRotateEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(imageDriverProfile.getController())
                        .build();
                imageDriverProfile.setController(controller);
            }
        }
    }

    @Click(R.id.btn_submit_driver_feedback)
    public void sendDriverFeedBack() {
        // Clears the notification posted under id 1001 before the submit is processed, even if
        // validation fails.
        Utility.cancelNotification(getActivity(), 1001);
        String driverId = "";
        // With no stored driver profile the request is still sent, with an empty driver id.
        if (driverDetails != null) driverId = driverDetails.getDriver_id();
        if (isValid()) {
            // The rating is cast to int and turned into a string, so 4.0 stars becomes "4".
            DriverFeedBackParams driverFeedBackParams = new DriverFeedBackParams(user.getUserId(),
                    driverId,
                    textDriverFeedBack.getText().toString(),
                    "" + (int) ratingBar.getRating());
            // When offline only a toast is shown: no loader appears and nothing reaches the
            // presenter.
            if (!Util.checkConnection(getActivity()))
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            else {
                showLoader();
                // The loader is shown first because the response callback is what hides it.
                driverFeedBackPublishSubject.onNext(driverFeedBackParams);

            }

        }
    }

    /**
     * Only the rating is checked: zero stars fails with a toast, and the text field may be empty.
     */
    private boolean isValid() {
        String validationMessage = "";
        if (ratingBar.getRating() <= 0) {
            validationMessage = Error_Messages_Hash_Map.RATING_VALIDATION_ERROR_MESSAGE;
        }
        if (!validationMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, validationMessage);
        }
        return validationMessage.length() == 0;
    }

    private void setDateAndDay() {
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6, while MONTH is
        // already zero-based.
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String day = Util.getDay(dayNum);
        int monthNum = calendar.get(Calendar.MONTH);
        String month = Util.getMonth(monthNum);
        day = month + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
    }

    @Override
    public Observable<DriverFeedBackParams> driverFeedBack() {
        // The subject is wrapped by the base fragment's bindObservable before the presenter
        // subscribes to it.
        return bindObservable(driverFeedBackPublishSubject.asObservable());
    }

    /**
     * Runs on the main thread and is skipped if the fragment has been detached. A failed response
     * hides the loader and does nothing else.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void driverFeedBackResponse(ApiResponse response) {
        hideLoader();
        if (response.isSuccess()) {

            // The parsed response object is turned back into JSON text so that org.json can read
            // the two ids from it.
            String data = new Gson().toJson(response.getResponse());
            Log.e("feedBack", data);
            MainActivity.current_fragment = "";
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                // If either key is missing the exception is only printed. CarUserId then keeps its
                // earlier value, which is null on the first response.
                CarUserId = jsonObject.getString("car_ud_id");
                Ride_id = jsonObject.getString("ride_id");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // Both branches clear the ride-active flag. Only feedback not opened from login or
            // splash posts "success_feedback" on the bus.
            if (from.equalsIgnoreCase("login") || from.equalsIgnoreCase("splash")) {
                DriveMeApplication.isRideActive = false;
            } else {
                DriveMeApplication.isRideActive = false;
                BusProvider.instance().post("success_feedback");
            }

            // Pass the car and ride on to the main screen for the free RSA offer
            if (CarUserId != null) {
                // The car and ride ids go to the main screen as extras; Ride_id may still be null
                // here if its key was missing.
                MainActivity_.intent(this).extra("Free_RSA", "FREE_RSA").extra("free_rsa_Car_id",
                        CarUserId)
                        .extra("Ride_id",
                                Ride_id).start();

            } else {
                MainActivity_.intent(this).start();
            }

            // Finishes the host activity so that back navigation skips the feedback screen.
            getActivity ().finish();

        }
    }

    /**
     * Reads the balance string from the host activity and parses it, which throws if it is null or
     * not numeric. The callback then asks the host activity to fetch its balance again, and
     * sign-in errors are ignored.
     */
    public void get_citrus_amount() {
        String amount = ((MainActivity) getActivity()).getBalance();
        Double d = Double.parseDouble(amount);
        citrusClient.isUserSignedIn(new com.citrus.sdk.Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                if (aBoolean) {
                    ((DriverFeedBackActivity) getActivity()).getBalance();
                } else {
                    ((MainActivity) getActivity()).getBalance();
                }
            }

            @Override
            public void error(CitrusError citrusError) {

            }
        });

    }
}
