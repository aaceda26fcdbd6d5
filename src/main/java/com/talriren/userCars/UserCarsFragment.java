/*
 * Shows the signed-in user's cars in a list. It uses the cars already held on user when there are
 * any; otherwise it pushes the user id into getUserCarsSubject, which is exposed through
 * getUserCars. Fetch and delete replies come back through the Succeeded callbacks. Each of these
 * rebuilds the adapter from user's car list and saves the whole user as JSON under PREF_USER_DATA.
 * Adding and editing happen in AddUserCarActivity. The loadAgain flag makes onResume re-read the
 * user through Util.getUser and rebuild the list when the fragment comes back.
 */
package com.talriren.userCars;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talriren.AppSettings;
import com.talriren.BaseFragment;
import com.talriren.BusProvider;
import com.talriren.Constants;
import com.talriren.CustomListAdapter;
import com.talriren.EditDeleteDialog;
import com.talriren.Error_Messages_Hash_Map;
import com.talriren.R;
import com.talriren.UserCar;
import com.talriren.UserCarItemView;
import com.talriren.UserCarItemView_;
import com.talriren.Util;
import com.talriren.Utility;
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

@EFragment(R.layout.fragment_cars)
public class UserCarsFragment extends BaseFragment implements UserCarsView {

    @ViewById(R.id.addcar)
    LinearLayout addcar;

    @ViewById(R.id.linear_no_data)
    LinearLayout linear_no_data;

    @ViewById(R.id.list_view)
    ListView list_view;

    private CustomListAdapter<UserCar, UserCarItemView> adapter;

    /**
     * Each subject feeds one request stream: fetch carries a user id String, and add, update and
     * delete carry a UserCar. A PublishSubject only delivers to subscribers present when onNext is
     * called.
     */
    private PublishSubject getUserCarsSubject = PublishSubject.create();
    private PublishSubject addUserCarSubject = PublishSubject.create();
    private PublishSubject updateUserCarSubject = PublishSubject.create();
    private PublishSubject deleteUserCarSubject = PublishSubject.create();
    private int doAddOrUpdate;
    private UserCar userCar;
    private String udId;
    /**
     * Set before every launch of AddUserCarActivity and never cleared here, so once true every
     * later onResume reloads the user and redraws the list.
     */
    boolean loadAgain = false;
    private String carId = "";

    @AfterViews
    void init() {
        // The hosting activity can pass add_car=true to open the add screen as soon as the list is
        // first laid out.
        boolean add_car = getActivity().getIntent().getBooleanExtra("add_car", false);

        if (user.getUsersCar().size() > 0) {
            linear_no_data.setVisibility(View.GONE);
            list_view.setAdapter(new CustomListAdapter<UserCar, UserCarItemView>(user.getUsersCar(), this::userCarItemView));
        } else {
            linear_no_data.setVisibility(View.GONE);
            // When offline only a toast is shown; no request is emitted and no loader appears.
            if (!Util.checkConnection(getActivity())) {
                Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
            } else {
                // The loader stays up until getUserCarsSucceeded hides it.
                showLoader();
                getUserCarsSubject.onNext(user.getUserId());
            }
        }

        if (add_car) {
            loadAgain = true;
            AddUserCarActivity_.intent(this).start();
        }

    }

    @Click(R.id.addcar)
    void onAddClick() {
        loadAgain = true;
        AddUserCarActivity_.intent(this).start();

    }

    /**
     * The row's UserCar is handed in by the adapter; a tap opens a dialog offering edit or delete
     * for that car.
     */
    @ItemClick(R.id.list_view)
    void listItemLongClicked(UserCar userCar) {

        new EditDeleteDialog(getActivity(), "", new EditDeleteDialog.EditDeleteDialogListener() {
            @Override
            public void onEdit() {
                editCar(userCar);

            }

            @Override
            public void onDelete() {
                deleteCar(userCar);

            }
        }).show();

    }

    private void editCar(UserCar userCar) {
        loadAgain = true;
        // Edit reuses the add screen, switched into update mode by INTENT_ADD_OR_UPDATE and given
        // the car to change.
        AddUserCarActivity_.intent(this).extra(Constants.INTENT_ADD_OR_UPDATE, Constants.INTENT_VALUE_UPDATE).extra(Constants.INTENT_USER_CAR, userCar).start();
    }

    private void deleteCar(UserCar userCar) {

        // The owner id is stamped onto the car from the stored user before it is sent, so the
        // delete request carries it.
        userCar.setUser_id(Util.getUser(getActivity()).getUserId());
        userCar.getUd_id();
        carId = userCar.getCar_id();
        if (!Util.checkConnection(getActivity())) {
            Utility.showToast(getActivity(), Error_Messages_Hash_Map.NETWORK_ERROR_TITLE, Error_Messages_Hash_Map.NETWORK_ERROR_MESSAGE);
        } else {
            showLoader();
            deleteUserCarSubject.onNext(userCar);
        }
    }

    @Override
    public Observable<String> getUserCars() {
        return bindObservable(getUserCarsSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void getUserCarsSucceeded(ApiResponse<List<UserCar>> userCarList) {
        System.out.println("response**********" + userCarList);
        hideLoader();
        // An empty reply shows the no-data view and leaves the current adapter and cached cars as
        // they were.
        if (userCarList.getResponse().size() > 0) {
            linear_no_data.setVisibility(View.GONE);
            user.setUsersCar(userCarList.getResponse());
            list_view.setAdapter(new CustomListAdapter<UserCar, UserCarItemView>(user.getUsersCar(), this::userCarItemView));
            // Saves the user with its new car list so the fetched cars outlive this screen.
            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
        } else {
            linear_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Observable<UserCar> deleteUserCar() {
        return bindObservable(deleteUserCarSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void deleteUserCarsSucceeded(ApiResponse<List<UserCar>> userCarList) {
        hideLoader();
        // On success the server's returned list replaces the cached cars. Both branches show the
        // server's message, so a failure changes nothing but the toast.
        if (userCarList.isSuccess()) {
            user.setUsersCar(userCarList.getResponse());
            list_view.setAdapter(new CustomListAdapter<UserCar, UserCarItemView>(user.getUsersCar(), this::userCarItemView));

            AppSettings.setValue(getActivity(), "PREF_USER_DATA", new Gson().toJson(user));
            Utility.showToast(getActivity(), "Delete Car", userCarList.getMessage());
        } else {
            Utility.showToast(getActivity(), "Delete Car", userCarList.getMessage());

        }

    }

    @Override
    public Observable<UserCar> addUserCar() {
        return bindObservable(addUserCarSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void addUserCarSucceeded(ApiResponse<List<UserCar>> userCarList) {

    }

    @Override
    public Observable<UserCar> updateUserCar() {
        return bindObservable(updateUserCarSubject.asObservable());
    }

    @IgnoredWhenDetached
    @UiThread
    @Override
    public void updateUserCarSucceeded(ApiResponse<List<UserCar>> userCarList) {

    }


    /**
     * Passed to each adapter as a method reference; it builds one row view per item.
     */
    final UserCarItemView userCarItemView() {
        return UserCarItemView_.build(getActivity());

    }


    @Override
    public void onResume() {
        super.onResume();

        if (loadAgain) {
            user = Util.getUser(getActivity());
            // If the reloaded user has no cars, the list and the no-data view are left unchanged.
            if (user.getUsersCar().size() > 0) {
                linear_no_data.setVisibility(View.GONE);
                list_view.setAdapter(new CustomListAdapter<UserCar, UserCarItemView>(user.getUsersCar(), this::userCarItemView));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call made after views are bound, so the fragment leaves the bus
        // when it is destroyed.
        BusProvider.instance().unregister(this);
    }

    @AfterViews
    void registerBusProvider() {
        BusProvider.instance().register(this);
    }

}
