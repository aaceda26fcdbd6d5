/*
 * Feedback form that shows the user's name, email, phone, photo and today's date. A save tap or
 * the keyboard's Done action checks the text and emits UserfeedbackParams through the userFeedback
 * subject. The reply reaches userFeedbackResponse, which hides the loader, shows the server's
 * message in a dialog and closes the activity on success.
 */
package com.talriren.userFeedBack;

import android.net.Uri;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.R;
import com.talriren.Util;
import com.talriren.network.ApiResponse;
import com.talriren.rsaMyAccount.Dialogs.pending_activitation_dialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.fragment_user_feedback)
public class UserFeedbackFragment extends BaseFragment implements FeedbackView {

    @ViewById(R.id.textName)
    TextView userName;

    @ViewById(R.id.textEmail)
    TextView email;

    @ViewById(R.id.image)
    DraweeView profileImage;

    @ViewById(R.id.tvDate)
    TextView tvDate;

    @ViewById(R.id.edtFeedbackText)
    EditText edtFeedbackText;

    @ViewById(R.id.textMobile)
    TextView mobile;

    @Click(R.id.save)
    void sendFeedBack(){

        // The text is trimmed before the check, so input of only spaces counts as empty and brings
        // up the prompt dialog.
        if (edtFeedbackText.getText().toString().trim().length()>0) {
            UserfeedbackParams userfeedbackParams = new UserfeedbackParams(user.getUserId(), edtFeedbackText.getText().toString().trim());
            // When offline a dialog is shown and nothing is emitted, so no loader appears.
            if (!Util.checkConnection(getActivity())) {

                pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Check Internet Connection...!");
                cd.show();

            } else {
                // The loader is shown before emitting and hidden in userFeedbackResponse.
                showLoader();
                userFeedback.onNext(userfeedbackParams);
            }
        }else{
            pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), "Please Enter Feedback !!");
            cd.show();
        }
    }

    @AfterViews
    void init(){
        userName.setText(user.getFirstname());
        email.setText(user.getEmailid());
        mobile.setText(user.getPhone());
        // A photo is loaded only when the user's image string is neither null nor empty.
        if (user.getImage() != null && !(user.getImage().equals(""))) {
            setProfileImage(Uri.parse(user.getImage()));
        }

        edtFeedbackText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action is consumed; any other action returns false, so the system
                // handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    sendFeedBack();

                    handled = true;
                }
                return handled;
            }
        });

        // Date.getDay gives the weekday with Sunday as 0, getDate the day of month, and getMonth a
        // month index from 0; the year comes from Calendar. The label reads weekday, month, day of
        // month, a comma, then year.
        Date DateValue=new Date();

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        String dayStr = Util.getDay(DateValue.getDay());
        String dateStr = DateValue.getDate()+"";
        String monthStr = Util.getMonth(DateValue.getMonth());

        String dateAndDay =monthStr+" "+dateStr+", "+year;

        tvDate.setText(dayStr+" "+dateAndDay);
    }

    private void setProfileImage(Uri uri) {
        ImageRequest request = null;
        // Builds a Fresco request with progressive rendering and auto-rotate. Passing the old
        // controller lets Fresco reuse it for this view.
        request = (ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build());
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(profileImage.getController())
                .build();
        profileImage.setController(controller);
    }


    /**
     * Raw subject behind userFeedback(); emissions made before anyone subscribes are dropped.
     */
    PublishSubject userFeedback = PublishSubject.create();

    @Override
    public Observable<UserfeedbackParams> userFeedback() {
        return bindObservable(userFeedback.asObservable());
    }

    @UiThread
    @IgnoredWhenDetached
    @Override
    public void userFeedbackResponse(ApiResponse apiResponse) {
        hideLoader();
        // The server's message is shown whether or not the send succeeded; only a success closes
        // the screen.
        pending_activitation_dialog cd = new pending_activitation_dialog(getActivity(), apiResponse.getMessage());
        cd.show();
        if (apiResponse.isSuccess())
            getActivity().finish();
    }
}
