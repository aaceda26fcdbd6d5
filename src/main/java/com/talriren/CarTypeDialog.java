/*
 * Shows the CarType list from the fragment's arguments and turns a row tap into a bus event, then
 * closes; init stores that list in carTypeList, which the click handler later indexes by position.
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

/**
 * Lists the transmission types passed under "CAR_TYPE", posts the chosen one on the bus, then
 * closes.
 */
@EFragment(R.layout.car_type_dialog)
public class CarTypeDialog extends BaseDialogFragment{
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.list_cars)
    ListView listCars;

    List<CarType> carTypeList;

    @AfterViews
    void init(){
        title.setText("SELECT TRANSMISSION");
        // The adapter shows rows in list order, so a tap on the third row gives position 2 and
        // carTypeList.get(2).
        carTypeList = getArguments().getParcelableArrayList("CAR_TYPE");
        listCars.setAdapter(new CustomListAdapter(carTypeList, () -> {return CarTypeItemView_.build(getActivity());}));
        FontUtils.setDefaultFont(getActivity(), title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int position){
        Log.d("Pos", ""+position);
        BusProvider.instance().post(new CarTypeRecievedEvent(carTypeList.get(position)));
        dismiss();
    }
}
