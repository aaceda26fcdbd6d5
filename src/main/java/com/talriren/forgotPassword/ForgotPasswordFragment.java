/*
 * Collects a mobile number and validates it, then emits it with the device's local IPv4 address on
 * a subject the presenter listens to. The presenter answers through forgotPasswordResponce. On
 * success that method opens the OTP screen with the number; on failure it toasts the server
 * message. The submit button and the keyboard Done action both go through resetPassword, so they
 * share validation and the connectivity check.
 */
package com.talriren.forgotPassword;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.otp.OTPActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_forgotpassword)
public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordView {

    @ViewById(R.id.edit_forgotpasswordNumber)
    EditText forgotpasswordNumber;
    @ViewById(R.id.button_submit)
    Button submitBtn;
    /**
     * Emits one ForgotPasswordParams per valid, online submit; outside code reaches it only
     * through forgotPassword().
     */
    PublishSubject forgotPassword = PublishSubject.create();

    @AfterViews
    void init() {
        forgotpasswordNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; returning false for any other action leaves it
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    resetPassword();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Click(R.id.button_submit)
    void resetPassword() {
        if (isValid()) {
            ForgotPasswordParams forgetPasswordParam = new ForgotPasswordParams(forgotpasswordNumber.getText().toString().trim(), Utility.getLocalIpv4Address());
            // Connectivity is checked before the loader appears, so an offline submit shows only a
            // toast and emits nothing.
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                // The loader shown here is hidden again when forgotPasswordResponce runs.
                showLoader();
                forgotPassword.onNext(forgetPasswordParam);
            }
        }
    }


    /**
     * Runs on the UI thread and is skipped once the fragment is detached, so a reply that arrives
     * after the user leaves touches no views.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void forgotPasswordResponce(ApiResponse response) {
        hideLoader();
        if (response.isSuccess()) {
            // The typed number goes to the OTP activity under the "keyforgotpassword" extra.
            OTPActivity_.intent(getActivity()).extra("keyforgotpassword", forgotpasswordNumber.getText().toString()).start();
        } else {
            Toast.makeText(getActivity(), response.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public Observable<ForgotPasswordParams> forgotPassword() {
        // asObservable hides the subject, so subscribers can listen but cannot emit requests
        // themselves; bindObservable from BaseFragment is applied on top.
        return bindObservable(forgotPassword.asObservable());
    }

    /**
     * Empty input is checked before phone format, so at most one toast appears. For example, blank
     * text gives "Please Enter Mobile No" and returns false, while any non-empty error message
     * also means invalid.
     */
    private boolean isValid() {
        boolean isValid = true;
        String errorMessage = "";
        if (Util.textIsEmpty(forgotpasswordNumber.getText().toString()))
            errorMessage = "Please Enter Mobile No";
        else if (!Util.isValidPhone(forgotpasswordNumber.getText().toString()))
            errorMessage = "Not a valid mobile number";

        if (!errorMessage.equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        }

        if (errorMessage.length() != 0) {
            isValid = false;
        }
        return isValid;
    }
}
