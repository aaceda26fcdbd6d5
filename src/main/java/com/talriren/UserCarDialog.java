/*
 * Dialog fragment that lists the user's cars from the USER_CARS argument plus one extra entry
 * whose car_id is "-1". Tapping any row posts a UserCarRecievedEvent on the bus with that row's
 * UserCar and closes the dialog. The adapter and the click handler both use userCarList, so a
 * clicked position indexes the same list the adapter shows.
 */
package com.talriren;

import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.car_type_dialog)
public class UserCarDialog extends BaseDialogFragment {
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.list_cars)
    ListView listUserCars;

    /**
     * Filled in init from the fragment arguments and then read by onListCarClick; it must be set
     * before any row can be clicked.
     */
    List<UserCar> userCarList;

    @AfterViews
    void init() {
        // Expects a parcelable list stored under USER_CARS; if no arguments were set,
        // getArguments() is null and this line throws.
        userCarList = getArguments().getParcelableArrayList("USER_CARS");
        UserCar uCar = new UserCar();
        uCar.setCar_id("-1");

        // Appended at the end, so the extra entry is always the last row, e.g. three cars fill
        // positions 0 to 2 and the "-1" entry is at 3.
        userCarList.add(uCar);
        listUserCars.setAdapter(new CustomListAdapter<UserCar, UserCarItemView>(userCarList,  () ->
                UserCarItemView_.build(getActivity())
        ));
        FontUtils.setDefaultFont(getActivity(),title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int position) {
        Log.d("Saya", "" + position);
        // The "-1" entry is posted like any real car; receivers must tell it apart by its car_id.
        BusProvider.instance().post(new UserCarRecievedEvent(userCarList.get(position)));
        dismiss();
    }
}
