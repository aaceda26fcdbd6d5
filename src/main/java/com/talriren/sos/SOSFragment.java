/*
 * Shows the user's SOS contacts from the cached user object, or fetches them when none are cached.
 * To fetch, it emits the user ID on a PublishSubject that the presenter subscribes to through
 * getSOSDetails. The result comes back in getSOSDetailsSucceeded, which fills the list and saves
 * the user as JSON under PREF_USER_DATA. Opening the add or edit screen sets loadAgain, so
 * onResume re-reads that stored user and rebuilds the list.
 */
package com.talriren.sos;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.CustomListAdapter;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.SOSItemView;
import com.talriren.SOSItemView_;
import com.talriren.User;
import com.talriren.UserSOS;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.addSos.SOSAddActivity_;
import com.talriren.network.ApiResponse;
import com.google.gson.Gson;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.sos)
public class SOSFragment extends BaseFragment implements SOSView {
    @ViewById(R.id.addsos)
    LinearLayout addsos;
    @ViewById(R.id.linear_no_data)
    LinearLayout linearNoDATA;
    @ViewById(R.id.list_sos)
    ListView listSos;
    /**
     * Carries user IDs from init to the presenter. It does not replay, so only subscribers present
     * at onNext receive the ID.
     */
    private PublishSubject sosPublishSubject = PublishSubject.create();
    /**
     * Set when another SOS screen is launched, so the next onResume reloads the stored user; it is
     * cleared once that happens.
     */
    boolean loadAgain = false;

    @AfterViews
    void init() {
        /*
        Shows the cached SOS items, or calls the web service to get SOS details when there are none
         */
        if (user.getUsersSos().size() > 0) {
            linearNoDATA.setVisibility(View.GONE);
            // The add button is shown only below five contacts: 3 cached shows it, while at 5 or
            // more this branch leaves it as it was.
            if (user.getUsersSos().size() < 5) {
                addsos.setVisibility(View.VISIBLE);
            }
            //Adapter to show SOS items
            CustomListAdapter adapter = new CustomListAdapter(user.getUsersSos(), () -> sosItemView());
            listSos.setAdapter(adapter);
        } else {
            // The no-data view stays hidden while fetching; it is shown only when the service
            // returns an empty list.
            linearNoDATA.setVisibility(View.GONE);
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                //Call SOS details fetching api
                showLoader();
                try {
                    // The presenter turns this ID into the service call, and its result arrives in
                    // getSOSDetailsSucceeded.
                    sosPublishSubject.onNext(user.getUserId());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @ItemClick(R.id.list_sos)
    void listItemClicked(UserSOS userSOS) {
        // Called when SOS items are clicked
        loadAgain = true;
        // Opens the add screen in update mode, passing the tapped contact's fields as extras.
        SOSAddActivity_.intent(this).extra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_UPDATE).extra(Constants.INTENT_SOS_ID, userSOS.getSosId())
                .extra(Constants.INTENT_NAME, userSOS.getName()).extra(Constants.INTENT_PHONE_NO, userSOS.getPhoneNo())
                .extra(Constants.INTENT_RELATION, userSOS.getRelation()).extra(Constants.INTENT_USER_ID, userSOS.getUserId()).start();
    }

    final SOSItemView sosItemView() {
        // Builds a new row view each time the adapter's factory lambda calls it.
        SOSItemView sosItemView = SOSItemView_.build(getActivity());
        return sosItemView;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.talriren.sos.SOSView#getSOSDetails()
     */
    @Override
    public Observable<String> getSOSDetails() {
        return bindObservable(sosPublishSubject.asObservable());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.talriren.sos.SOSView#getSOSDetailsSucceeded()
     */
    @UiThread
    @IgnoredWhenDetached
    @Override
    public void getSOSDetailsSucceeded(ApiResponse<List<UserSOS>> sosDetails) {
        hideLoader();
        // A non-empty success fills the list and caches it. An empty success shows the no-data
        // view. A failure toasts the server message. The add button is shown in the last two
        // cases, and on success only below five contacts.
        if (sosDetails.isSuccess()) {
            if (sosDetails.getResponse().size() > 0) {
                if (sosDetails.getResponse().size() < 5) {
                    addsos.setVisibility(View.VISIBLE);
                }
                linearNoDATA.setVisibility(View.GONE);
                user.setUsersSos(sosDetails.getResponse());
                CustomListAdapter adapter = new CustomListAdapter(user.getUsersSos(), () -> sosItemView());
                listSos.setAdapter(adapter);
                // Saves the whole user, with the new list, under the same key that getUser reads
                // back in onResume.
                AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            } else {
                addsos.setVisibility(View.VISIBLE);
                linearNoDATA.setVisibility(View.VISIBLE);
            }
        } else {
            addsos.setVisibility(View.VISIBLE);
            Utility.showToast(getActivity(), "Sos detail", sosDetails.getMessage());
        }
    }

    /*
     * Method to load user object from preference to get the User Id to pass to
     * the web service call.
     */
    private User getUser() {
        User user = new User();
        String userJson = AppSettings.getValue(getActivity(), "PREF_USER_DATA", "");
        Log.d("User Data", userJson);
        user = new Gson().fromJson(userJson, User.class);
        return user;
    }

    @Click(R.id.addsos)
    void onAddClick() {
        loadAgain = true;
        SOSAddActivity_.intent(this).extra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_ADD).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loadAgain) {
            user = getUser();
            loadAgain = false;
            // If the reloaded list is empty, the views keep their previous state.
            if (user.getUsersSos().size() > 0) {
                linearNoDATA.setVisibility(View.GONE);
                // Unlike init, this also hides the add button once five contacts exist.
                addsos.setVisibility(user.getUsersSos().size() < 5 ? View.VISIBLE : View.GONE);
                CustomListAdapter adapter = new CustomListAdapter(user.getUsersSos(), () -> sosItemView());
                listSos.setAdapter(adapter);
            }
        }

    }
}
