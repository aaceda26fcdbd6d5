/*
 * Runs the SOS contact form in either add or update mode. A button click, or the keyboard Done
 * action on the phone field, validates the three fields, builds a UserSOS and pushes it into one
 * of two PublishSubjects, which the presenter turns into model calls. The result callbacks run on
 * the UI thread and hide the loader. On success they store the returned SOS list in the user
 * object, save the user as JSON under PREF_USER_DATA and close the activity.
 */
package com.talriren.addSos;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.UserSOS;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.add_sos)
public class SOSAddFragment extends BaseFragment implements AddSOSView
{
    /**
     * Raw subjects link the clicks to the presenter; because a PublishSubject does not replay,
     * values pushed before the presenter subscribes are lost.
     */
    PublishSubject addSos = PublishSubject.create();
    PublishSubject updateSos = PublishSubject.create();

    @ViewById(R.id.save)
    Button save;

    @ViewById(R.id.update)
    Button update;

    @ViewById(R.id.name)
    EditText name;

    @ViewById(R.id.relation)
    EditText relation;

    @ViewById(R.id.phone)
    EditText phone;

    private int doAddOrUpdate;

    @AfterViews
    void init()
    {
        doAddOrUpdate = getActivity().getIntent().getIntExtra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_ADD);

        phone.setOnEditorActionListener((v, actionId, event) ->
        {
            boolean handled = false;
            // Done on the phone field acts as whichever button is visible; returning true consumes
            // the action, and other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                if (update.getVisibility() == View.VISIBLE)
                    onUpdateClick();
                else
                    onSaveClick();
                handled = true;
            }
            return handled;
        });

        // Update mode hides save and prefills the fields from the intent extras sent by the
        // caller.
        if (doAddOrUpdate == Constants.INTENT_VALUE_ADD)
        {
            save.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
        } else
        {
            update.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
            name.setText(getActivity().getIntent().getStringExtra(Constants.INTENT_NAME));
            relation.setText(getActivity().getIntent().getStringExtra(Constants.INTENT_RELATION));
            phone.setText(getActivity().getIntent().getStringExtra(Constants.INTENT_PHONE_NO));
        }
    }

    @Click(R.id.save)
    void onSaveClick()
    {
        if (isValid())
        {
            UserSOS userSOS = new UserSOS();
            userSOS.setPhoneNo(phone.getText().toString());
            userSOS.setRelation(relation.getText().toString());
            userSOS.setName(name.getText().toString());
            userSOS.setUserId(user.getUserId());
            // Validation runs before the connection check; an offline user with a valid form sees
            // the network toast, and the loader appears only when the request goes out.
            if (!Util.checkConnection(getActivity()))
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            else
            {
                showLoader();
                addSos.onNext(userSOS);
            }
        }
    }

    @Click(R.id.update)
    void onUpdateClick()
    {
        if (isValid())
        {
            UserSOS userSOS = new UserSOS();
            userSOS.setPhoneNo(phone.getText().toString());
            userSOS.setRelation(relation.getText().toString());
            userSOS.setName(name.getText().toString());
            userSOS.setUserId(user.getUserId());
            // Only update sets the SOS id, which it takes from the intent to identify the record
            // to change.
            userSOS.setSosId(getActivity().getIntent().getStringExtra(Constants.INTENT_SOS_ID));
            if (!Util.checkConnection(getActivity()))
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            else
            {
                showLoader();
                updateSos.onNext(userSOS);
            }
        }
    }

    private boolean isValid()
    {
        String toastMessage = "";

        // The checks run in the order name, relation, phone, so only the first empty field is
        // reported; an empty relation and phone give only the relationship message.
        if (Util.textIsEmpty(name.getText().toString()))
            toastMessage = "Please Enter Name Of SOS Alert Receiver!";
        else if (Util.textIsEmpty(relation.getText().toString()))
            toastMessage = "Please Enter Relationship With SOS Alert Receiver!";
        else if (Util.textIsEmpty(phone.getText().toString()))
            toastMessage = "Please Enter The Mobile Number Of SOS Alert Receiver!";

        if (!toastMessage.equalsIgnoreCase(""))
            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();

        // True exactly when no message was set.
        return !(toastMessage.length() != 0);
    }

    @Override
    public Observable<UserSOS> addSOSDetails()
    {
        return bindObservable(addSos.asObservable());
    }

    /**
     * IgnoredWhenDetached drops the call if the fragment is detached, and UiThread posts it to the
     * main thread, since the network result may arrive on another thread.
     */
    @IgnoredWhenDetached
    @UiThread
    @Override
    public void addSOSDetailsSucceeded(ApiResponse<List<UserSOS>> apiResponse)
    {
        hideLoader();
        if (apiResponse.isSuccess())
        {
            user.setUsersSos(apiResponse.getResponse());
            // The whole user, including the new SOS list, is serialized again, so later reads of
            // PREF_USER_DATA see the change.
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            Utility.showToast(getActivity(), "Sos detail", apiResponse.getMessage());
            getActivity().finish();
        } else
            Utility.showToast(getActivity(), "Sos detail", apiResponse.getMessage());
    }

    @Override
    public Observable<UserSOS> updateSOSDetails()
    {
        return bindObservable(updateSos.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void updateSOSDetailsSucceeded(ApiResponse<List<UserSOS>> apiResponse)
    {
        hideLoader();
        if (apiResponse.isSuccess())
        {
            // Unlike add, a successful update closes without a toast; a failure keeps the form
            // open and shows the server message.
            user.setUsersSos(apiResponse.getResponse());
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            getActivity().finish();
        } else
            Utility.showToast(getActivity(), "SOS Details", apiResponse.getMessage());
    }
}
