/*
 * Lets the user search for a place and save it as their home or work address, or remove the saved
 * one. Typed text and chosen actions are pushed into RxJava PublishSubjects, which are exposed
 * through the locationTextChanged, addAddress, updateAddress and removeAddress observables.
 * Results come back through showSearchedPlaces and the three ...Succeeded callbacks. Those
 * callbacks run on the UI thread and are skipped once the fragment is detached. The mode comes
 * from the hosting activity's intent: for_address picks home or work, and add_update picks add or
 * update. After a successful change, the fragment writes the result to AppSettings as JSON, posts
 * it on the event bus and closes the activity.
 */
package com.talriren.updateAddress;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.CustomListAdapter;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;
import com.talriren.PredictionItemView;
import com.talriren.PredictionItemView_;
import com.talriren.R;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.network.ApiResponse;
import com.talriren.selectPlace.SelectPlaceView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.select_address_fragment)
public class AddressFragment extends BaseFragment implements SelectPlaceView, ModifyAddressView {

    private static final String PLACE_EXTRA = "place";

    @ViewById
    EditText search;

    @ViewById(R.id.searched_places)
    ListView searchedPlaces;

    /**
     * Carries each non-empty search string. Nothing is emitted while offline or before init sets
     * showResult.
     */
    PublishSubject<String> locationTextChange = PublishSubject.create();
    PublishSubject<String> searchedPlaceSelected = PublishSubject.create();

    /**
     * Raw subjects carrying ModifyAddressParams: add for a new address, update for one that
     * carries the stored id, and remove for the stored address itself.
     */
    PublishSubject addAddress = PublishSubject.create();
    PublishSubject updateAddress = PublishSubject.create();
    PublishSubject removeAddress = PublishSubject.create();

    @ViewById(R.id.linear_no_data)
    LinearLayout linear_no_data;

    @ViewById(R.id.linear_remove_address)
    LinearLayout linear_remove_address;

    @ViewById(R.id.text_remove_address)
    TextView text_remove_address;

    @ViewById(R.id.icon)
    ImageView icon;

    /**
     * Once init has run, clearing the text fires locationTextChange with empty text, which shows
     * the no-data panel and hides the list.
     */
    @Click(R.id.cancel)
    void cancel() {
        search.setText("");
    }

    /**
     * Removes the stored home or work address. If none is stored the tap does nothing, and when
     * offline it only shows a toast. The loader shown here is hidden in removeAddressSucceeded.
     */
    @Click(R.id.linear_remove_address)
    void removeUserAddress() {

        if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

            ModifyAddressParams user_home = Util.getUserHomeAddress(getActivity());

            if (user_home != null) {

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    removeAddress.onNext(user_home);
                }
            }

        } else {

            ModifyAddressParams user_work = Util.getUserWorkAddress(getActivity());

            if (user_work != null) {

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    removeAddress.onNext(user_work);
                }
            }
        }
    }

    /**
     * Saved address text from the intent. It is only checked for being non-blank, to decide
     * whether to show the default list.
     */
    String address;

    int for_address;
    int add_update;

    /**
     * Reads the mode from the activity intent with the same defaults as AddressActivity, so a
     * missing extra means home and add. These fields must be set here before any click or callback
     * reads them.
     */
    @AfterViews
    void init() {

        for_address = getActivity().getIntent().getIntExtra(Constants.INTENT_FOR_ADDRESS,
                Constants.INTENT_VALUE_HOME_ADDRESS);

        add_update = getActivity().getIntent().getIntExtra(Constants.INTENT_ADD_UPDATE_ADDRESS,
                Constants.INTENT_VALUE_ADD);

        address = getActivity().getIntent().getStringExtra(Constants.INTENT_TAG_ADDRESS);

        if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

            icon.setImageResource(R.drawable.home);

        } else {

            icon.setImageResource(R.drawable.briefcase_icon);
        }

        // Update mode reveals the remove row and hides the list, until a search or the default
        // list shows it again.
        if (add_update == Constants.INTENT_VALUE_UPDATE) {

            linear_remove_address.setVisibility(View.VISIBLE);

            searchedPlaces.setVisibility(View.GONE);
        }

        // With a non-blank address extra, showDefaultList makes the list visible again, overriding
        // the GONE set just above for update mode.
        if (address != null && !address.trim().equals("")) {

            showDefaultList();
        }

        // Set last, so that text-change events fired while views are being set up are ignored by
        // locationTextChange.
        showResult = true;
    }

    // Shows the currently saved home or work address as the only list entry.
    public void showDefaultList() {

        searchedPlaces.setVisibility(View.VISIBLE);

        // Always holds exactly one entry. When no address is stored, the entry is a fresh
        // GooglePrediction with none of its three setters called.
        List<GooglePrediction> list_user_old_home = new ArrayList<>();

        if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

            ModifyAddressParams modifyAddressParams = Util.getUserHomeAddress(getActivity());

            GooglePrediction google_prediction = new GooglePrediction();

            if (modifyAddressParams != null) {

                google_prediction.setPlaceType(0);
                // The stored place id and address text fill the entry, so it can be shown through
                // the same adapter and item view as search results.
                google_prediction.setPlaceId(modifyAddressParams.getPlace_id());
                google_prediction.setDescription(modifyAddressParams.getAddress());
            }

            list_user_old_home.add(0, google_prediction);
        } else {

            ModifyAddressParams modifyAddressParams = Util.getUserWorkAddress(getActivity());

            GooglePrediction google_prediction = new GooglePrediction();

            if (modifyAddressParams != null) {

                google_prediction.setPlaceType(0);
                google_prediction.setPlaceId(modifyAddressParams.getPlace_id());
                google_prediction.setDescription(modifyAddressParams.getAddress());
            }

            list_user_old_home.add(0, google_prediction);
        }

        searchedPlaces.setAdapter(new CustomListAdapter(list_user_old_home,
                () -> PredictionItemView_.build(getActivity())));
    }

    boolean showResult = false;

    /**
     * Typing "pa" hides the no-data panel, shows the list and, when online, emits "pa". Clearing
     * the field shows the no-data panel and makes the list INVISIBLE, which keeps its layout
     * space. The list keeps its previous adapter until showSearchedPlaces replaces it.
     */
    @TextChange(R.id.search)
    void locationTextChange(TextView tv, CharSequence text) {

        if (showResult) {

            if (text.length() > 0) {

                linear_no_data.setVisibility(View.GONE);

                searchedPlaces.setVisibility(View.VISIBLE);

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {

                    locationTextChange.onNext(text.toString());
                }

            } else {

                linear_no_data.setVisibility(View.VISIBLE);

                searchedPlaces.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Turns the tapped prediction into ModifyAddressParams for the current user, tagged
     * home_address or work_address, and emits it on addAddress or updateAddress depending on the
     * mode. The update branches also copy the id from the stored address, so update mode expects
     * an address to be stored already. The add branches call showLoader before emitting, while the
     * update branches emit without it.
     */
    @ItemClick(R.id.searched_places)
    void searchedPlaceSelected(GooglePrediction googlePrediction) {

        User user = Util.getUser(getActivity());

        if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

            if (add_update == Constants.INTENT_VALUE_ADD) {

                ModifyAddressParams modifyAddressParams = new ModifyAddressParams();
                modifyAddressParams.setUser_id(user.getUserId());
                modifyAddressParams.setTag("home_address");
                modifyAddressParams.setAddress(googlePrediction.getDescription());
                modifyAddressParams.setPlace_id(googlePrediction.getPlaceId());

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    addAddress.onNext(modifyAddressParams);
                }

            } else {

                ModifyAddressParams user_home = Util.getUserHomeAddress(getActivity());

                ModifyAddressParams modifyAddressParams = new ModifyAddressParams();
                modifyAddressParams.setUser_id(user.getUserId());
                modifyAddressParams.setTag("home_address");
                modifyAddressParams.setAddress(googlePrediction.getDescription());
                modifyAddressParams.setPlace_id(googlePrediction.getPlaceId());
                modifyAddressParams.setId(user_home.getId());

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    updateAddress.onNext(modifyAddressParams);
                }
            }

        } else {

            if (add_update == Constants.INTENT_VALUE_ADD) {

                ModifyAddressParams modifyAddressParams = new ModifyAddressParams();
                modifyAddressParams.setUser_id(user.getUserId());
                modifyAddressParams.setTag("work_address");
                modifyAddressParams.setAddress(googlePrediction.getDescription());
                modifyAddressParams.setPlace_id(googlePrediction.getPlaceId());

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    showLoader();
                    addAddress.onNext(modifyAddressParams);
                }

            } else {

                ModifyAddressParams user_work = Util.getUserWorkAddress(getActivity());

                ModifyAddressParams modifyAddressParams = new ModifyAddressParams();
                modifyAddressParams.setUser_id(user.getUserId());
                modifyAddressParams.setTag("work_address");
                modifyAddressParams.setAddress(googlePrediction.getDescription());
                modifyAddressParams.setPlace_id(googlePrediction.getPlaceId());
                modifyAddressParams.setId(user_work.getId());

                if (!Util.checkConnection(getActivity())) {
                    Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
                } else {
                    updateAddress.onNext(modifyAddressParams);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard from whichever view holds focus, so it does not stay open after the
     * screen is left. When no view has focus, nothing is done.
     */
    @Override
    public void onPause() {
        super.onPause();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @AfterViews
    void initialize() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        search.setFocusable(true);
        search.requestFocus();
    }

    /**
     * The no-data panel is shown first and is hidden only for a non-empty list. So zero results
     * show the panel over an empty adapter, and the list keeps whatever visibility it had.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void showSearchedPlaces(List<GooglePrediction> results) {

        linear_no_data.setVisibility(View.VISIBLE);

        if (results.size() > 0) {

            linear_no_data.setVisibility(View.GONE);

            searchedPlaces.setVisibility(View.VISIBLE);
        }

        searchedPlaces.setAdapter(new CustomListAdapter(results, () -> PredictionItemView_.build(getActivity())));
    }

    @Override
    public Observable<String> locationTextChanged() {

        return bindObservable(locationTextChange.asObservable());
    }

    @Override
    public String placesAPIKey() {
        // The key and location for place search come from Constants and Util rather than from the
        // model.
        return Constants.PLACES_API_KEY;
    }

    @Override
    public String location() {
        return Util.getLatLng(getActivity());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void showPredictionPlace(GooglePlace place) {

    }

    @Override
    public Observable<String> searchedPlaceSelected() {

        return bindObservable(searchedPlaceSelected.asObservable());
    }

    /**
     * AppSettings keys under which the stored address is saved as JSON. On removal, each is set to
     * an empty string.
     */
    private static final String PREF_USER_HOME = "PREF_USER_HOME";
    private static final String PREF_USER_WORK = "PREF_USER_WORK";

    @Override
    public Observable<ModifyAddressParams> addAddress() {
        return bindObservable(addAddress.asObservable());
    }

    /**
     * A non-empty response counts as success. Its first element is stored as JSON under the home
     * or work key and posted on the event bus, and then the activity finishes. An empty list keeps
     * the screen open and shows the server message in a toast.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void addAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse) {

        hideLoader();

        if (apiResponse.getResponse().size() > 0) {

            if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {
                AppSettings.setValue(getActivity(), PREF_USER_HOME, new Gson().toJson(apiResponse.getResponse().get(0)));
            } else {
                AppSettings.setValue(getActivity(), PREF_USER_WORK, new Gson().toJson(apiResponse.getResponse().get(0)));
            }
            ModifyAddressParams modifyAddressParams = apiResponse.getResponse().get(0);
            BusProvider.instance().post(modifyAddressParams);
            getActivity().finish();
        } else {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.ADDRESS_TITLE, apiResponse.getMessage());
        }
    }

    @Override
    public Observable<ModifyAddressParams> updateAddress() {
        return bindObservable(updateAddress.asObservable());
    }

    /**
     * Same handling as addAddressSucceeded; only the toast title differs when the response is
     * empty.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void updateAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse) {

        hideLoader();

        if (apiResponse.getResponse().size() > 0) {

            if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

                AppSettings.setValue(getActivity(), PREF_USER_HOME, new Gson().toJson(apiResponse.getResponse().get(0)));

            } else {

                AppSettings.setValue(getActivity(), PREF_USER_WORK, new Gson().toJson(apiResponse.getResponse().get(0)));
            }

            ModifyAddressParams modifyAddressParams = apiResponse.getResponse().get(0);
            BusProvider.instance().post(modifyAddressParams);
            getActivity().finish();

        } else {

            Utility.showToast(getActivity(), Error_Messages_Hash_Map.UPDATE_ADDRESS_TITLE, apiResponse.getMessage());
        }
    }

    @Override
    public Observable<ModifyAddressParams> removeAddress() {
        return bindObservable(removeAddress.asObservable());
    }

    /**
     * Success is judged by isSuccess rather than by the list size. The stored value becomes an
     * empty string, and a new ModifyAddressParams with no setters called is posted on the bus in
     * place of an address.
     */
    @Override
    @IgnoredWhenDetached
    @UiThread
    public void removeAddressSucceeded(ApiResponse<List<ModifyAddressParams>> apiResponse) {
        hideLoader();

        if (apiResponse.isSuccess()) {

            if (for_address == Constants.INTENT_VALUE_HOME_ADDRESS) {

                AppSettings.setValue(getActivity(), PREF_USER_HOME, "");

            } else {

                AppSettings.setValue(getActivity(), PREF_USER_WORK, "");
            }

            ModifyAddressParams modifyAddressParams = new ModifyAddressParams();
            BusProvider.instance().post(modifyAddressParams);
            getActivity().finish();

        } else {

            Utility.showToast(getActivity(), Error_Messages_Hash_Map.REMOVE_ADDRESS_TITLE, apiResponse.getMessage());
        }
    }
}
