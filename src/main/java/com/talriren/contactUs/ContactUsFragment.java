/*
 * A contact form screen that shows the signed-in user's name as read-only text and checks that a
 * message was typed. On submit, from the button or the keyboard's Done key, it builds
 * ContactUsParams and pushes them into a PublishSubject; the presenter receives them through
 * contactUsUser(). The reply comes back through contactUsUserResponse on the UI thread, which
 * hides the loader, shows the server message and clears the form on success. Two other taps open a
 * mail-app chooser prefilled for the support or service address.
 */
package com.talriren.contactUs;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.contact)
public class ContactUsFragment extends BaseFragment implements ContactUsView {

    /**
     * A PublishSubject delivers only to current subscribers, so a submission made before the
     * presenter subscribes to contactUsUser() is dropped.
     */
    PublishSubject<ContactUsParams> ContactUs = PublishSubject.create();

    @ViewById(R.id.name)
    EditText name;

    @ViewById(R.id.message)
    EditText message;

    @ViewById(R.id.enqs)
    TextView enqs;

    @ViewById(R.id.support)
    TextView support;

    @AfterViews
    void init() {
        // The name comes from the user profile in onResume, so the field is display-only.
        name.setEnabled(false);
        message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action submits; any other action returns false so the system's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onClickSubmit();
                    handled = true;
                }
                return handled;
            }
        });
        FontUtils.setDefaultFont(getActivity(), getActivity().findViewById(android.R.id.content));
    }


    @Click(R.id.submit)
    void onClickSubmit() {
        // When isValid fails it has already shown the toast, so nothing is sent.
        if (isValid()) {
            String userId = user.getUserId();
            String ipAddr = Utility.getLocalIpv4Address();
            // The message is trimmed before sending, though validation checks the untrimmed text.
            ContactUsParams contactUsParam = new ContactUsParams(userId, message.getText().toString().trim(), ipAddr);
            // The connection is checked before showLoader, so an offline tap never leaves the
            // loader visible.
            if (!Util.checkConnection(getActivity()))
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE,
                        Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            else {
                showLoader();
                // This emission starts the presenter's API call; the loader is hidden again in
                // contactUsUserResponse.
                ContactUs.onNext(contactUsParam);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is rebuilt on every resume, so it follows the current user data.
        setUserData();
    }

    private void setUserData() {
        name.setText(user.getFirstname() + " " + user.getLastname());
    }

    private boolean isValid() {
        String errorMessage = "";
        if (Util.textIsEmpty(message.getText().toString())) {
            errorMessage = "Hi! Please enter your message in the above field!";
        }
        if (!errorMessage.equalsIgnoreCase(""))
            Utility.showToast(getActivity(), "Validation Error", errorMessage);
        // The form is valid only when no error text was set; any error has been shown just above.
        return errorMessage.length() == 0;
    }

    @Override
    public Observable<ContactUsParams> contactUsUser() {
        return bindObservable(ContactUs.asObservable());
    }

    @Override
    @UiThread
    @IgnoredWhenDetached
    public void contactUsUserResponse(ApiResponse messageObj) {
        // The loader is hidden before branching, so both success and failure clear it.
        hideLoader();
        if (messageObj.isSuccess()) {
            Log.e("User Contact ponse::", messageObj.getMessage());
            // The message is cleared only on success, so after a failure the user can resend the
            // same text.
            resetContactUsForm();
            Utility.showToast(getActivity(), "contact us", messageObj.getMessage().toString());
        } else {
            Utility.showToast(getActivity(), "Contact us", messageObj.getMessage().toString());
        }
    }

    private void resetContactUsForm() {
        message.setText("");
    }


    @Click(R.id.support)
    void onSupport() {
        // ACTION_SEND wrapped in a chooser lets the user pick any mail app; onEnqs below works the
        // same way with the service address and subject.
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Support");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Type your message...");
        startActivity(Intent.createChooser(intent, "Send Email"));
    }

    @Click(R.id.enqs)
    void onEnqs() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"service@mail.example"});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Service");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "Type your message...");
        startActivity(Intent.createChooser(intent, "Send Email"));
    }
}
