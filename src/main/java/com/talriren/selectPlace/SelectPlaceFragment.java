/*
 * Lets the user pick a place, either by typing a search or by choosing the saved home or work
 * entry, then posts the chosen place on the event bus and closes the activity. Typed text and
 * tapped place ids are pushed into two subjects, which the view interface exposes as observables.
 * Search predictions come back through showSearchedPlaces, and the resolved place comes back
 * through showPredictionPlace. Home or work rows without a saved place id open the address screen
 * instead. Bus events about address edits reset the list so it reflects the saved addresses.
 */
package com.talriren.selectPlace;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.CustomListAdapter;
import com.talriren.DriveMeApplication;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.GooglePlace;
import com.talriren.GooglePrediction;
import com.talriren.Place;
import com.talriren.PredictionItemView;
import com.talriren.PredictionItemView_;
import com.talriren.R;
import com.talriren.SelectedPlaceRecievedEvent;
import com.talriren.Util;
import com.talriren.Utility;
import com.talriren.analytics.GoogleAnalytics;
import com.talriren.updateAddress.AddressActivity_;
import com.talriren.updateAddress.ModifyAddressParams;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.IgnoredWhenDetached;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.subjects.PublishSubject;

@EFragment(R.layout.select_location_fragment)
public class SelectPlaceFragment extends BaseFragment implements SelectPlaceView {

    private static final String PLACE_EXTRA = "place";


    @ViewById(R.id.header)
    Toolbar header;

    /**
     * Set by the caller. A value of 1 or 2 becomes the type carried by the posted place event; any
     * other value means no event is posted.
     */
    @FragmentArg
    public int locationType ;

    @ViewById
    EditText search;

    @ViewById(R.id.saved_places)
    ListView savedPlaces;

    @ViewById(R.id.searched_places)
    ListView searchedPlaces;

    /**
     * Typed search text and the place ids of tapped rows. Other code reaches them only through the
     * observable getters below.
     */
    PublishSubject<String> locationTextChange = PublishSubject.create();
    PublishSubject<String> searchedPlaceSelected = PublishSubject.create();

    /**
     * Registers with the bus here, and onDestroyView unregisters, so the subscriber methods
     * receive events only while the view exists. The navigation button closes the whole activity.
     */
    @AfterViews
    void configureToolbar() {
        BusProvider.instance().register(this);
        header.setNavigationOnClickListener(ignored -> getActivity().finish());

        showDefaultList();
    }

    /**
     * Opens the address screen in update mode, pre-filled with the current address, for type 1
     * (home) or type 2 (work). Any other type is ignored.
     */
    @Subscribe
    public void userAddressEditEvent(EditAddress address) {
        if (address.getAddressType() == 1) {
            AddressActivity_.intent(getActivity())
                    .extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_HOME_ADDRESS)
                    .extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_UPDATE)
                    .extra(Constants.INTENT_TAG_ADDRESS, address.getAddress()).start();
        } else if (address.getAddressType() == 2) {
            AddressActivity_.intent(getActivity())
                    .extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_WORK_ADDRESS)
                    .extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_UPDATE)
                    .extra(Constants.INTENT_TAG_ADDRESS, address.getAddress()).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any running loader and closes the soft keyboard of the focused view. With no
        // focused view there is no window token, so nothing is closed.
        hideLoader();
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Subscribe
    public void editHomeWorkAddress(ModifyAddressParams modifyAddressParams) {
        search.setText("");
        showDefaultList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BusProvider.instance().unregister(this);
    }

    /**
     * Builds two rows from the saved addresses. A missing address gives a row with only its place
     * type and no place id, which searchedPlaceSelected treats as a request to add that address.
     */
    public void showDefaultList() {
        searchedPlaces.setVisibility(View.VISIBLE);
        List<GooglePrediction> googlePredictions = new ArrayList<>();
        ModifyAddressParams userWorkAddress = Util.getUserWorkAddress(getActivity());
        ModifyAddressParams userHomeAddress = Util.getUserHomeAddress(getActivity());

        GooglePrediction work = new GooglePrediction();
        GooglePrediction home = new GooglePrediction();

        // Place type 1 is home, 2 is work
        if (userWorkAddress == null) {
            work.setPlaceType(2);
        } else {
            work.setPlaceType(2);
            work.setPlaceId(userWorkAddress.getPlace_id());
            work.setDescription(userWorkAddress.getAddress());
        }

        if (userHomeAddress == null) {
            home.setPlaceType(1);
        } else {
            home.setPlaceType(1);
            home.setPlaceId(userHomeAddress.getPlace_id());
            home.setDescription(userHomeAddress.getAddress());
        }

        // Both rows are inserted at index 0, so home, added last, ends up above work.
        googlePredictions.add(0, work);
        googlePredictions.add(0, home);


        // Replaces the adapter rather than adding to it, so earlier search results never stay
        // mixed in with the saved rows.
        searchedPlaces.setAdapter(new CustomListAdapter<GooglePrediction, PredictionItemView>(googlePredictions, () -> PredictionItemView_.build(getActivity())));
    }

    @Click(R.id.cancel)
    void cancel() {
        search.setText("");
        showDefaultList();
    }

    /**
     * Non-empty text is sent on only when a connection exists. Without one, a network toast is
     * shown and the text is not queued. Empty text brings back the home and work list.
     */
    @TextChange(R.id.search)
    void locationTextChange(TextView tv, CharSequence text) {
        if (text.length() > 0) {
            searchedPlaces.setVisibility(View.VISIBLE);

            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else
                locationTextChange.onNext(text.toString());
        } else if (text.length() <= 0) {
            showDefaultList();
        }

    }

    @ItemClick(R.id.searched_places)
    void searchedPlaceSelected(GooglePrediction googlePredictions) {
        if (googlePredictions.getPlaceType() == 1) {
            if (googlePredictions.getPlaceId() == null) {
                AddressActivity_.intent(getActivity())
                        .extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_HOME_ADDRESS)
                        .extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_ADD)
                        .extra(Constants.INTENT_TAG_ADDRESS, "").start();
            } else if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                GoogleAnalytics.event(getActivity(), gaTracker, "Search", "Search Location", googlePredictions.getDescription());

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_destination_a", googlePredictions.getDescription());

                ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Search Location", eventValue);
                searchedPlaceSelected.onNext(googlePredictions.getPlaceId());
            }


        } else if (googlePredictions.getPlaceType() == 2) {

            if (googlePredictions.getPlaceId() == null) {
                AddressActivity_.intent(getActivity())
                        .extra(Constants.INTENT_FOR_ADDRESS, Constants.INTENT_VALUE_WORK_ADDRESS)
                        .extra(Constants.INTENT_ADD_UPDATE_ADDRESS, Constants.INTENT_VALUE_ADD)
                        .extra(Constants.INTENT_TAG_ADDRESS, "").start();
            } else if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                showLoader();
                GoogleAnalytics.event(getActivity(), gaTracker, "Search", "Search Location", googlePredictions.getDescription());

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_destination_a", googlePredictions.getDescription());

                ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Search Location", eventValue);
                searchedPlaceSelected.onNext(googlePredictions.getPlaceId());
            }

        } else {

            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {

                showLoader();
                GoogleAnalytics.event(getActivity(), gaTracker, "Search", "Search Location", googlePredictions.getDescription());

                Map<String, Object> eventValue = new HashMap<String, Object>();
                eventValue.put("af_destination_a", googlePredictions.getDescription());

                ((DriveMeApplication) getActivity().getApplication()).appsFlyerLib().trackEvent(getActivity(), "Search Location", eventValue);
                searchedPlaceSelected.onNext(googlePredictions.getPlaceId());
            }
        }

        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }

    }

    /**
     * Posts the place tagged with locationType only when that type is 1 or 2. The activity
     * finishes in every case.
     */
    private void placeSelected(Place place) {
        if (locationType == 1){
            BusProvider.instance().post(new SelectedPlaceRecievedEvent(place, 1));
        }
        if (locationType == 2){
            BusProvider.instance().post(new SelectedPlaceRecievedEvent(place, 2));
        }

        getActivity().finish();
    }


    /**
     * Wraps the place in an Intent under PLACE_EXTRA. Place must be Parcelable or Serializable for
     * putExtra to accept it.
     */
    private Intent selectedPlaceIntent(Place place) {
        return new Intent().putExtra(PLACE_EXTRA, place);
    }

    @AfterViews
    void initialize() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        search.setFocusable(true);
        search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void showSearchedPlaces(List<GooglePrediction> places) {
        hideLoader();
        if (places.size() > 0) {

        }

        searchedPlaces.setAdapter(new CustomListAdapter<GooglePrediction, PredictionItemView>(places, () -> PredictionItemView_.build(getActivity())));
    }

    @Override
    public Observable<String> locationTextChanged() {
        return bindObservable(locationTextChange.asObservable());
    }

    @Override
    public String placesAPIKey() {
        return Constants.PLACES_API_KEY;
    }

    @Override
    public String location() {
        return Util.getLatLng(getActivity());
    }

    @Override
    @IgnoredWhenDetached
    @UiThread
    public void showPredictionPlace(GooglePlace googlePlace) {
        if (googlePlace != null && googlePlace.getAddress() != null) {
            Location location = new Location("");
            if (googlePlace.getGeometry() != null) {
                location.setLatitude(Double.parseDouble(googlePlace.getGeometry().getLocation().getLatitude()));
            }
            if (googlePlace.getGeometry() != null) {
                location.setLongitude(Double.parseDouble(googlePlace.getGeometry().getLocation().getLongitude()));
            }
            if (googlePlace.getAddress() != null) {
                placeSelected(Place.builder()
                        .location(location)
                        .address(googlePlace.getAddress())
                        .build());
            }
        }

    }

    @Override
    public Observable<String> searchedPlaceSelected() {
        return bindObservable(searchedPlaceSelected.asObservable());
    }

}
