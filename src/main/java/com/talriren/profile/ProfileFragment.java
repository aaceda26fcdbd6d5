/*
 * Shows the signed-in user's profile (name, contact details, email-verification status, saved work
 * and home addresses, photo) and the Citrus wallet balance, and handles recharge, photo removal
 * and logout. Requests are pushed into PublishSubjects and reach whatever subscribes through the
 * matching ProfileView or LogoutView observable method; results come back through
 * removeProfileSucceeded, userVerificationSucceeded and logoutUserResponce, which run on the UI
 * thread. init runs once the views are bound: it sends a verification request, creates the
 * LogoutPresenter and registers with the Otto bus, which onDestroyView undoes. A successful or
 * failed verification then triggers the Citrus sign-in check, which decides whether the balance is
 * fetched or shown as zero.
 */
package com.talriren.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.response.CitrusError;
import com.citrus.sdk.response.CitrusResponse;
import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.CustomAlertDialog;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.MainActivity;
import com.talriren.R;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.citrus.CardPaymentFragment;
import com.talriren.citrus.New.Citrus_Main;
import com.talriren.citrus.Utils;
import com.talriren.logout.LogoutModel;
import com.talriren.logout.LogoutParams;
import com.talriren.logout.LogoutPresenter;
import com.talriren.logout.LogoutView;
import com.talriren.logout.ServiceLogoutModel;
import com.talriren.network.ApiResponse;
import com.talriren.network.RestClient;
import com.talriren.notification.NotificationPreferences;
import com.talriren.splash.SplashActivity_;
import com.talriren.transactions.UserTransactionActivity_;
import com.talriren.updateAddress.AddressActivity_;
import com.talriren.updateAddress.ModifyAddressParams;
import com.talriren.userFeedBack.UserFeedbackActivity_;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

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
import org.json.JSONArray;
import org.json.JSONException;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_my_profile)
public class ProfileFragment extends BaseFragment implements ProfileView, LogoutView {


    @ViewById(R.id.name)
    TextView name;
    @ViewById(R.id.email)
    TextView email;
    @ViewById(R.id.mobile)
    TextView mobile;
    @ViewById(R.id.address)
    TextView address;
    @ViewById(R.id.verification)
    TextView verification;
    @ViewById(R.id.workAddress)
    TextView workAddress;
    @ViewById(R.id.homeAddress)
    TextView homeAddress;
    @ViewById(R.id.edit)
    ImageView edit;
    @ViewById(R.id.image)
    SimpleDraweeView image;
    @ViewById(R.id.imgRemoveProfile)
    ImageView imgRemoveProfile;
    @ViewById(R.id.recharge)
    Button recharge;
    @ViewById(R.id.pocket)
    TextView pocketBalance;
    @ViewById(R.id.transaction)
    Button transaction;
    @ViewById(R.id.feedback)
    Button feedback;
    @ViewById(R.id.btn_logout_profile)
    Button Logout;

    /**
     * Stays null until init runs, and checkUserSignIn, getBalance, rechargeBalance and both
     * sign-out paths all depend on it being set.
     */
    private CitrusClient citrusClient = null;
    /**
     * Each subject carries one kind of request. A PublishSubject does not replay, so a value
     * pushed before anything subscribes through the matching observable method is lost.
     */
    PublishSubject removeProfile = PublishSubject.create();
    PublishSubject saveProfile = PublishSubject.create();
    PublishSubject logoutUser = PublishSubject.create();
    PublishSubject userVerification = PublishSubject.create();
    ProgressDialog dialog;
    /**
     * Raw string of the last balance returned by getBalance, shown in the recharge dialog; it is
     * null until the first successful fetch.
     */
    private String amountBalance;
    Dialog signupdialog, signIndialog;
    TextView errorSignUpText;
    private int signin = 1, signup = 2;
    /**
     * Taken from the first element of the verification response. If parsing fails it keeps its
     * previous value, which is null on the first call, so the label can read " (null)".
     */
    String verified;

    /**
     * Runs after view injection. When offline it only shows a toast, so no verification request is
     * sent and the balance check that depends on it never starts.
     */
    @AfterViews
    void init() {
        citrusClient = CitrusClient.getInstance(getActivity());
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map
                    .NETWORK_ERROR_TITLE, Error_Messages_Hash_Map
                    .NETWORK_ERROR_MESSAGE);
        } else {
            // The loader shown here is hidden again in userVerificationSucceeded.
            showLoader();
            userVerification.onNext(user);
        }
        LogoutPresenter logoutPresenter = new LogoutPresenter(this, logoutModel());
        // Registration here is paired with the unregister in onDestroyView, so address events
        // arrive only while the views exist.
        BusProvider.instance().register(this);
    }

    private LogoutModel logoutModel() {
        return new ServiceLogoutModel(RestClient.service());
    }

    /**
     * Asks Citrus whether a wallet session exists. Both a signed-out answer and an error show
     * "0.0", so only a confirmed sign-in leads to a balance request.
     */
    private void checkUserSignIn() {
        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean isUserLoggedIn) {
                if (isUserLoggedIn) {
                    // getBalance hides this loader in both its success and error callbacks.
                    showLoader();
                    getBalance();
                } else {
                    updateAmount("0.0");
                }

            }

            @Override
            public void error(CitrusError error) {
                updateAmount("0.0");

            }
        });
    }


    @Click(R.id.imgRemoveProfile)
    void removeProfileImage() {
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map
                    .NETWORK_ERROR_TITLE, Error_Messages_Hash_Map
                    .NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            // The loader is hidden in removeProfileSucceeded whether or not removal succeeded.
            removeProfile.onNext(user);
        }
    }

    /**
     * With a saved work address, AddressActivity opens in update mode prefilled with it; otherwise
     * the label is reset to the "add" text and the activity opens in add mode with an empty
     * address. The new text is shown later, when editHomeWorkAddress receives the bus event.
     */
    @Click(R.id.edit)
    void editWorkAddress() {
        ModifyAddressParams params = Util.getUserWorkAddress(getActivity());
        if (params != null) {
            AddressActivity_.intent(getActivity()).extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_WORK_ADDRESS).
                    extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_UPDATE).extra(Constants.INTENT_TAG_ADDRESS, params.getAddress()).start();
        } else {
            workAddress.setText(getActivity().getResources().getString(R.string.profile_add_work));
            AddressActivity_.intent(getActivity()).extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_WORK_ADDRESS).
                    extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_ADD).extra(Constants.INTENT_TAG_ADDRESS, "").start();
        }
    }

    @Click(R.id.edit2)
    void editHomeAddress() {
        ModifyAddressParams params = Util.getUserHomeAddress(getActivity());
        if (params != null) {
            AddressActivity_.intent(getActivity()).extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_HOME_ADDRESS).
                    extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_UPDATE).extra(Constants.INTENT_TAG_ADDRESS, params.getAddress()).start();

        } else {
            homeAddress.setText(getActivity().getResources().getString(R.string.profile_add_home));
            AddressActivity_.intent(getActivity()).extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_HOME_ADDRESS).
                    extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_ADD).extra(Constants.INTENT_TAG_ADDRESS, "").start();

        }
    }

    /**
     * The event payload is not read. Both labels are reloaded from the stored addresses, so one
     * event refreshes work and home alike, and a missing address falls back to its "add" prompt.
     */
    @Subscribe
    public void editHomeWorkAddress(ModifyAddressParams event) {
        ModifyAddressParams workAddress1 = Util.getUserWorkAddress(getActivity());
        ModifyAddressParams homeAddress1 = Util.getUserHomeAddress(getActivity());

        if (workAddress1 != null) {
            workAddress.setText(workAddress1.getAddress());
        } else {
            workAddress.setText(getActivity().getResources().getString(R.string.profile_add_work));
        }
        if (homeAddress1 != null) {

            homeAddress.setText(homeAddress1.getAddress());
        } else {
            homeAddress.setText(getActivity().getResources().getString(R.string.profile_add_home));
        }
    }

    /**
     * A null user is replaced by an empty User so the calls below have an object to send, but
     * setUserData is skipped in that case. Unlike init, this always sends the verification request
     * and fetches the balance without a connection check, so on first display both init and
     * onResume emit a verification request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (user != null) {
            setUserData();
        } else {
            user = new User();
        }
        userVerification.onNext(user);
        getBalance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.instance().unregister(this);
    }

    /**
     * Fills the fields from the inherited user. The verification label uses the " (value)" format,
     * which userVerificationSucceeded overwrites with the server's value.
     */
    private void setUserData() {
        name.setText(user.getFirstname() + " " + user.getLastname());
        email.setText(user.getEmailid());
        mobile.setText(user.getPhone());
        address.setText(user.getAddress());
        verification.setText(" (" + user.getEmail_verified() + ")");

        ModifyAddressParams params = Util.getUserWorkAddress(getActivity());
        ModifyAddressParams params1 = Util.getUserHomeAddress(getActivity());

        if (params != null) {
            workAddress.setText(params.getAddress());
        } else {
            workAddress.setText(getActivity().getResources().getString(R.string.profile_add_work));
        }

        if (params1 != null) {
            homeAddress.setText(params1.getAddress());
        } else {
            homeAddress.setText(getActivity().getResources().getString(R.string.profile_add_home));
        }

        setImage();
    }

    /**
     * A Citrus session opens the amount dialog directly. Without one, the host shows the Citrus
     * container and Citrus_Main replaces its content, receiving the user's phone and email under
     * the keys PHONE and EMAIL. A Citrus error does nothing.
     */
    @Click(R.id.recharge)
    public void rechargeBalance() {
        citrusClient.isUserSignedIn(new Callback<Boolean>() {
            @Override
            public void success(Boolean isUserLoggedIn) {
                if (isUserLoggedIn) {
                    showCitrusDialog();
                } else {
                    ((ProfileActivity) getActivity()).showCitrusScreen();
                    Citrus_Main fragment = Citrus_Main.newInstance(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("PHONE", user.getPhone());
                    bundle.putString("EMAIL", user.getEmailid());
                    fragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(R.id.containerCitrus, fragment);
                    // The callback can arrive after the activity has saved its state, when a plain
                    // commit() would throw; commitAllowingStateLoss goes ahead at the cost of the
                    // change being absent after a state restore.
                    transaction.commitAllowingStateLoss();


                }
            }

            @Override
            public void error(CitrusError error) {

            }
        });

    }

    @Click(R.id.feedback)
    void openfeddback() {
        UserFeedbackActivity_.intent(getActivity()).start();
    }

    @Click(R.id.transaction)
    void openReport() {
        UserTransactionActivity_.intent(getActivity()).start();
    }

    @Override
    public Observable<User> saveProfile() {
        return bindObservable(saveProfile.asObservable());
    }

    @Override
    public void saveProfileSucceeded(ApiResponse<List<User>> data) {

    }

    @Override
    public Observable<User> removeProfile() {
        return bindObservable(removeProfile.asObservable());
    }

    /**
     * On success the image is cleared and the user is saved again as JSON under PREF_USER_DATA, so
     * later reads of that preference also see no photo. The remove button is then hidden and the
     * fixed res:/ image that setImage also uses for a missing photo is shown. On failure only the
     * loader is hidden.
     */
    @UiThread
    @Override
    public void removeProfileSucceeded(ApiResponse data) {
        hideLoader();
        if (data.isSuccess()) {
            user.setImage("");
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            imgRemoveProfile.setVisibility(View.GONE);
            String imageUri = "res:/2130837991";
            image.setImageURI(Uri.parse(imageUri));
        }
    }


    @Override
    public Observable<User> userVerification() {
        return bindObservable(userVerification.asObservable());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void userVerificationSucceeded(ApiResponse data) {
        hideLoader();
        checkUserSignIn();

        if (data.isSuccess()) {
            // The response is turned back into JSON and parsed as an array, and email_verified is
            // read from its first object. For example, [{"email_verified":"verified"}] gives the
            // label " (verified)". An empty array or a non-array response throws JSONException,
            // leaving the old value in place.
            String details = new Gson().toJson(data.getResponse());
            try {
                JSONArray jsonArray = new JSONArray(details);
                verified = jsonArray.getJSONObject(0).getString("email_verified");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            verification.setText(" (" + verified + ")");
        } else {
            Toast.makeText(getActivity(), data.getMessage(), Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public Observable<LogoutParams> logoutUser() {
        return bindObservable(logoutUser.asObservable());
    }

    /**
     * On success, a logout event with the current time is sent to Google Analytics and AppsFlyer,
     * Citrus is signed out, and local data is wiped. The loader is hidden inside
     * clearAllUserDataAndFinish on success and here on failure.
     */
    @UiThread
    @Override
    public void logoutUserResponce(ApiResponse data) {
        Log.e("LogoutResponse", new Gson().toJson(data));
        if (data.isSuccess()) {
            GoogleAnalytics.event(getContext(), gaTracker, "User", "Logout", new Date().toString());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("af_date_b", new Date().toString());
            ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getContext(),
                    "Logout", params);
            logoutCitrus();
            clearAllUserDataAndFinish();
        } else {
            hideLoader();
            Utility.showToast(getContext(), "Logout", data.getMessage().toString());
        }
    }

    /**
     * While DriveMeApplication.isRideActive is set, only an informational dialog appears and no
     * logout request is sent; otherwise the user must confirm first.
     */
    @Click(R.id.btn_logout_profile)
    public void logoutAlert() {
        AlertDialog.Builder confirms = new AlertDialog.Builder(getActivity());
        DriveMeApplication driveMeApplication = ((DriveMeApplication) getActivity().getApplication());
        if (DriveMeApplication.isRideActive) {
            rideActiveDialog();
        } else {
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), "Really you want to Logout?", "Yes", "No", "both", new CustomAlertDialog.CustomAlertDialogListener() {
                @Override
                public void onPositiveAction() {
                    showLoader();
                    LogoutParams logoutParams = new LogoutParams(user.getUserId());
                    Log.e("LogoutUserout", user.getUserId());
                    // The response arrives in logoutUserResponce; the loader shown just above
                    // stays up until then.
                    logoutUser.onNext(logoutParams);
                }

                @Override
                public void onNegativeAction() {
                }
            });
            customAlertDialog.show();
        }
    }

    /**
     * The result is ignored, and clearAllUserDataAndFinish runs right after this call without
     * waiting for Citrus to answer.
     */
    private void logoutCitrus() {
        citrusClient.signOut(new Callback<CitrusResponse>() {
            @Override
            public void success(CitrusResponse citrusResponse) {

            }

            @Override
            public void error(CitrusError error) {

            }
        });
    }

    private void clearAllUserDataAndFinish() {
        // Keep the push token across the preference wipe.
        String storeNotificationGCMId = NotificationPreferences.token(getActivity());
        // The token has to be read before clear(), since the write below puts back only the value
        // captured beforehand. commit() writes synchronously, so the wipe is finished before the
        // activities close.
        SharedPreferences prefs = getActivity().getSharedPreferences("com.driveme.sharedpreference", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        NotificationPreferences.prefs(getActivity()).edit().putString("notification_registration_token", storeNotificationGCMId).apply();
        hideLoader();
        // Finishing MainActivity through its static reference, starting the splash screen and then
        // finishing the host leaves neither signed-in screen beneath the splash.
        MainActivity.fa.finish();
        SplashActivity_.intent(this).start();
        getActivity().finish();
    }

    /**
     * Opens a dialog themed with AppTheme to pick a top-up amount. The three preset tiles write
     * fixed amounts into the field, a text watcher highlights the tile matching the text, and the
     * add button opens the card payment screen with that amount.
     */
    private void showCitrusDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme);

        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptView = li.inflate(R.layout.recharge_paymentdialog, null);
        dialog.setTitle("Recharge Pocket");
        dialog.setContentView(promptView);

        final EditText amountEdit = (EditText) promptView.findViewById(R.id.amountEdit);
        Button addButton = (Button) promptView.findViewById(R.id.addAmountBtn);

        final LinearLayout fiveHundredButton = (LinearLayout) promptView.findViewById(R.id.fiveHundredButton);
        final TextView currbalanceText = (TextView) promptView.findViewById(R.id.currbalanceText);
        // Shows the string saved by the last successful getBalance; if none has succeeded yet, the
        // label gets null.
        currbalanceText.setText(amountBalance);


        final LinearLayout oneKButton = (LinearLayout) promptView.findViewById(R.id.oneKButton);
        final LinearLayout oneKFiveButton = (LinearLayout) promptView.findViewById(R.id.oneKFiveButton);

        oneKFiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText("1500");
            }
        });

        fiveHundredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText("500");
            }
        });

        oneKButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountEdit.setText("1000");
            }
        });

        final TextView TextView500 = (TextView) promptView.findViewById(R.id.tv500);
        final TextView TextView1000 = (TextView) promptView.findViewById(R.id.tv1000);
        final TextView TextView1500 = (TextView) promptView.findViewById(R.id.tv1500);

        final TextView TextViewR500 = (TextView) promptView.findViewById(R.id.tv_r500);
        final TextView TextViewR1000 = (TextView) promptView.findViewById(R.id.tv_r1000);
        final TextView TextViewR1500 = (TextView) promptView.findViewById(R.id.tv_r1500);
        oneKFiveButton.setOnClickListener(v -> amountEdit.setText("1500"));

        fiveHundredButton.setOnClickListener(v -> amountEdit.setText("500"));

        oneKButton.setOnClickListener(v -> amountEdit.setText("1000"));

        Button logout = (Button) promptView.findViewById(R.id.btn_logout);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // First resets all three tiles to the unselected look, then highlights one only when
            // the text exactly equals "500", "1000" or "1500". Typing 1500 by hand passes through
            // "1", "15" and "150" with nothing highlighted, and text such as "500.0" never
            // matches.
            @Override
            public void afterTextChanged(Editable s) {
                oneKButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView1000.setTextColor(getResources().getColor(R.color.black));
                TextViewR1000.setTextColor(getResources().getColor(R.color.black));

                oneKFiveButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView500.setTextColor(getResources().getColor(R.color.black));
                TextViewR500.setTextColor(getResources().getColor(R.color.black));

                fiveHundredButton.setBackgroundResource(R.drawable.bg_edittextwalletrupee);
                TextView1500.setTextColor(getResources().getColor(R.color.black));
                TextViewR1500.setTextColor(getResources().getColor(R.color.black));


                if (amountEdit.getText().toString().equals("500")) {
                    fiveHundredButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView500.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR500.setTextColor(getResources().getColor(R.color.profile_selected));

                } else if (amountEdit.getText().toString().equals("1000")) {
                    oneKButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView1000.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR1000.setTextColor(getResources().getColor(R.color.profile_selected));
                } else if (amountEdit.getText().toString().equals("1500")) {
                    oneKFiveButton.setBackgroundResource(R.drawable.bg_colorchange_onselect);
                    TextView1500.setTextColor(getResources().getColor(R.color.profile_selected));
                    TextViewR1500.setTextColor(getResources().getColor(R.color.profile_selected));
                }

            }
        });


        // Signs out of Citrus only; the app session is untouched. The dialog closes only on a
        // successful sign-out and stays open on error.
        logout.setOnClickListener(v -> {
            citrusClient.signOut(new Callback<CitrusResponse>() {
                @Override
                public void success(CitrusResponse citrusResponse) {
                    dialog.dismiss();
                }

                @Override
                public void error(CitrusError error) {

                }
            });
        });


        // The field's text is passed to Amount exactly as typed. The payment fragment is added,
        // not replaced, and put on the back stack, so pressing back removes it and returns to what
        // was underneath; the dialog is dismissed after the commit.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((ProfileActivity) getActivity()).showCitrusScreen();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.containerCitrus, CardPaymentFragment.newInstance(Utils.PaymentType.LOAD_MONEY, new Amount(amountEdit.getText().toString())));
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                dialog.dismiss();

            }
        });

        dialog.setTitle("Recharge Pocket");
        // The default font is applied to the inflated view before the dialog is shown, so every
        // text view in it uses that font.
        FontUtils.setDefaultFont(getActivity(), promptView);

        dialog.show();
    }


    /**
     * Only informs the user; both actions are empty, so closing the dialog leaves the session and
     * the ride untouched.
     */
    private void rideActiveDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), "Unable to Log out while trip in progress.", "Ok", "", "positive", new CustomAlertDialog.CustomAlertDialogListener() {
            @Override
            public void onPositiveAction() {

            }

            @Override
            public void onNegativeAction() {

            }
        });
        customAlertDialog.show();
    }

    /**
     * A null image, or one whose URI has no host (for example the "" stored by
     * removeProfileSucceeded, since Uri.parse("") has no host), shows the fixed res:/ image and
     * hides the remove button. Any other URI goes through Fresco, and this method does not change
     * the remove button's visibility in that case.
     */
    private void setImage() {

        if (user.getImage() != null) {
            Uri imageUri = Uri.parse(user.getImage());

            if (imageUri.getHost() == null) {
                imgRemoveProfile.setVisibility(View.GONE);
                String imageSampleUri = "res:/2130837991";
                image.setImageURI(Uri.parse(imageSampleUri));
            } else {
                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                // Clearing the memory and disk caches forces a fresh download, so a new photo
                // uploaded to the same URL is not served from the cache; the old controller is
                // passed on so the view reuses it.
                imagePipeline.clearMemoryCaches();
                imagePipeline.clearDiskCaches();
                imagePipeline.clearCaches();
                ImageRequest imageRequest =ImageRequestBuilder.newBuilderWithSource(imageUri)
                        .setProgressiveRenderingEnabled(true).setProgressiveRenderingEnabled(true)
                        .setAutoRotateEnabled(true)
                        .build();
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController(image.getController())
                        .build();
                image.setController(controller);
            }

        } else {
            imgRemoveProfile.setVisibility(View.GONE);
            String imageUri = "res:/2130837991";
            image.setImageURI(Uri.parse(imageUri));
        }
    }

    /**
     * Called from onResume and checkUserSignIn; only the latter shows a loader first, and both
     * callbacks hide it. Values of zero or below are shown as "0.0", for example -5.0 gives "0.0"
     * while 250.0 gives "250.0". If the value cannot be parsed, the exception is swallowed, so the
     * label keeps its old text while amountBalance already holds the new raw string.
     */
    public void getBalance() {
        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                hideLoader();
                amountBalance = "" + amount.getValue();
                try {
                    if (Double.parseDouble(amountBalance) <= 0) {
                        updateAmount("0.0");
                    } else {
                        updateAmount(amountBalance);
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void error(CitrusError error) {
                hideLoader();
                updateAmount("0.0");
            }
        });
    }

    /**
     * Builds the label as HTML with the amount in bold and the balance inserted as is, for example
     * "My Pocket <b>Rs. 250.0</b>".
     */
    private void updateAmount(String balanceAmount) {
        pocketBalance.setText(Html.fromHtml("My Pocket <b>Rs. " + balanceAmount + "</b>"));

    }
}
