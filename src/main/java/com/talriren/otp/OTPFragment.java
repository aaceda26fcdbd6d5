/*
 * Collects the one-time code for the forgot-password flow and sends requests to presenters through
 * two subjects. proceedToLogin emits an OTPCredential on otpObtainedPublishSubject, and
 * regenerateOTP emits ForgotPasswordParams on forgotPassword. Both read the identifier from the
 * hosting activity's "keyforgotpassword" intent extra, show the loader before emitting, and leave
 * hiding it to the matching response callback. A code can also arrive on the event bus; it is then
 * filled in and submitted automatically. A successful validation opens the update-password screen
 * with the same extra and closes this activity.
 */
package com.talriren.otp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.OTPRecievedEvent;
import com.talriren.R;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.forgotPassword.ForgotPasswordParams;
import com.talriren.forgotPassword.ForgotPasswordView;
import com.talriren.mobileVerification.OTPCredential;
import com.talriren.network.ApiResponse;
import com.talriren.updatepassword.UpdatePasswordActivity_;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_otp)
public class OTPFragment extends BaseFragment implements OTPView, ForgotPasswordView {

    @ViewById(R.id.button_proceed)
    Button btnProceed;
    @ViewById(R.id.edit_receivedOTPNumber)
    EditText editReceivedOTPNumber;
    @ViewById(R.id.text_regenerate_otp)
    TextView textRegenerateOtp;

    /**
     * Raw subject; each valid submission made while connected emits one OTPCredential here,
     * exposed to OTPPresenter through otpObtained.
     */
    private PublishSubject otpObtainedPublishSubject = PublishSubject.create();
    private User user;

    @AfterViews
    void init() {
        user = Util.getUser(getActivity());
        // Registered here and unregistered in onDestroyView, so otpReceived is only delivered
        // while this fragment's views exist.
        BusProvider.instance().register(this);
        // Pressing Done on the keyboard submits exactly like the proceed button; returning false
        // for other actions leaves them to default handling.
        editReceivedOTPNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                            @Override
                                                            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                                boolean handled = false;
                                                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                                    proceedToLogin();
                                                                    handled = true;
                                                                }
                                                                return handled;
                                                            }
                                                        }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init; without it the bus would keep a reference to this
        // fragment and deliver events after its views are gone.
        BusProvider.instance().unregister(this);
    }

    @Click(R.id.button_proceed)
    public void proceedToLogin() {
        if (isValid()) {
            // If the intent carries no extras at all, this throws; if only the key is absent, the
            // identifier is null.
            OTPCredential otpParams = new OTPCredential(getActivity().getIntent().getExtras().getString("keyforgotpassword"), editReceivedOTPNumber.getText().toString().trim());
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                // The loader is shown only when a request is actually emitted; OTPResponse hides
                // it again.
                showLoader();
                otpObtainedPublishSubject.onNext(otpParams);
            }
        }
    }

    /**
     * The only check is a non-blank code after trimming. For example, "  " fails and shows the OTP
     * validation toast, while "12ab" passes because the format is not checked.
     */
    private boolean isValid() {
        String errorMessage = "";
        if (Util.textIsEmpty(editReceivedOTPNumber.getText().toString().trim())) {
            errorMessage = Error_Messages_Hash_Map.OTP_ERROR_MESSAGE;
        }
        if (!errorMessage.equalsIgnoreCase("")) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.VALIDATION_ERROR_TITLE, errorMessage);
        }
        return errorMessage.length() == 0;
    }

    @Click(R.id.text_regenerate_otp)
    public void regenerateOTP() {
        // Uses the same intent extra as proceedToLogin plus the device's local IPv4 address; it is
        // built before the connectivity check, so it is built even when offline.
        ForgotPasswordParams forgetPasswordParam = new ForgotPasswordParams(getActivity().getIntent().getExtras().getString("keyforgotpassword"), Utility.getLocalIpv4Address());
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            // Delivered to subscribers of forgotPassword(); the reply comes back through
            // forgotPasswordResponce.
            forgotPassword.onNext(forgetPasswordParam);
        }
    }

    @Override
    public Observable<OTPCredential> otpObtained() {
        return bindObservable(otpObtainedPublishSubject.asObservable());
    }

    /**
     * Runs on the UI thread and is skipped if the fragment is detached by then. On success, the
     * update-password screen receives the same keyforgotpassword extra and this activity finishes,
     * so back does not return here. On failure, the server message is shown and the entered code
     * stays for another try.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void OTPResponse(ApiResponse apiResponse) {
        hideLoader();
        if (apiResponse.isSuccess()) {
            UpdatePasswordActivity_.intent(getActivity()).extra("keyforgotpassword", getActivity().getIntent().getExtras().getString("keyforgotpassword")).start();
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.OTP_ERROR_TITLE, apiResponse.getMessage());
        }

    }

    /**
     * Raw subject behind forgotPassword(); each regenerate tap made while connected emits one
     * ForgotPasswordParams.
     */
    PublishSubject forgotPassword = PublishSubject.create();

    @Override
    public Observable<ForgotPasswordParams> forgotPassword() {
        return bindObservable(forgotPassword.asObservable());
    }

    /**
     * Both branches show the server message under the same title, so success and failure differ
     * only in the text the server returns.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void forgotPasswordResponce(ApiResponse apiResponse) {
        hideLoader();
        if (apiResponse.isSuccess()) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.FORGOT_PASSWORD_TITLE, apiResponse.getMessage());
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.FORGOT_PASSWORD_TITLE, apiResponse.getMessage());
        }
    }

    @Subscribe
    public void otpReceived(OTPRecievedEvent otpRecievedEvent) {
        // Accepts only events whose refer_from contains "drvify" in any letter case. The code is
        // then filled in and submitted at once, passing through the same validation and
        // connectivity checks as a manual tap.
        if (otpRecievedEvent.getRefer_from().toLowerCase().contains("drvify")) {
            editReceivedOTPNumber.setText(otpRecievedEvent.getOtp());
            proceedToLogin();
        }
    }
}
