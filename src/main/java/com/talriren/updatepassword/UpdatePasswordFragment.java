/*
 * Collects a new password twice, checks that both entries match and that the device is online,
 * then emits the mobile number from the activity intent's keyforgotpassword extra together with
 * the password on a subject the presenter subscribes to. The response comes back through
 * UpdatePasswordResponse on the UI thread: success shows a toast and starts the OTP sign-in screen
 * in LOGIN mode, finishing this activity, while failure only shows the server's message. A text
 * toggle switches both fields between masked and visible.
 */
package com.talriren.updatepassword;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.signin.withOTP.SignInWithOTPActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_updatepassword)
public class UpdatePasswordFragment extends BaseFragment implements UpdatePasswordView {
    @ViewById(R.id.show_password)
    TextView showPassword;
    @ViewById(R.id.edit_enterNewPassword)
    EditText editEnterNewPassword;
    @ViewById(R.id.edit_confirmNewPassword)
    EditText editConfirmNewPassword;


    /**
     * Shared by updateUserPassword, which pushes parameters, and updatePassword, which exposes
     * them; a PublishSubject delivers only values pushed after subscription, so the presenter must
     * subscribe before the user submits.
     */
    private PublishSubject updatePasswordPublishSubject = PublishSubject.create();

    @AfterViews
    void init() {
        editConfirmNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the confirm field submits the same way as the update button;
                // other editor actions return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    updateUserPassword();
                    return true;
                }
                return false;
            }
        });
    }

    @Click(R.id.show_password)
    void onShowpassword() {
        // The label doubles as state: a case-insensitive match on show password means the fields
        // are masked, so they are revealed and the label flips; any other text masks them again.
        if (showPassword.getText().toString().equalsIgnoreCase("show password")) {
            showPassword.setText("HIDE PASSWORD");
            editEnterNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editConfirmNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPassword.setText("SHOW PASSWORD");
            editEnterNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editConfirmNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    @Override
    public Observable<UpdatePasswordParams> updatePassword() {
        return bindObservable(updatePasswordPublishSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void UpdatePasswordResponse(ApiResponse response) {
        // The loader shown on submit is hidden whatever the outcome.
        hideLoader();
        if (response.isSuccess()) {
            Utility.showToast(getActivity(), "Update Password", response.getMessage());
            // CLEAR_TOP with NEW_TASK clears activities above the sign-in screen, and the extra
            // asks it to open in LOGIN mode.
            SignInWithOTPActivity_.intent(getActivity())
                    .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .extra("OPERATION", "LOGIN")
                    .start();
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), "Update PAssword", response.getMessage());
        }
    }

    @Click(R.id.update_password)
    public void updateUserPassword() {

        if (editEnterNewPassword.getText().toString().equals(editConfirmNewPassword.getText().toString())) {
            UpdatePasswordParams user = new UpdatePasswordParams(
                    getActivity().getIntent().getExtras().getString("keyforgotpassword"),
                    editEnterNewPassword.getText().toString());
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                        Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                updatePasswordPublishSubject.onNext(user);
            }
        } else {
            Utility.showToast(getActivity(), "Error", "Passwords Do Not Match!");
        }
    }


}
