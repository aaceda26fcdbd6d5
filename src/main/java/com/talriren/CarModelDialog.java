/*
 * Dialog listing the car models passed in its arguments under "CAR_MODEL". Tapping a model posts a
 * CarModelRecievedEvent carrying it on the shared bus and then closes the dialog.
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
public class CarModelDialog extends BaseDialogFragment{
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.list_cars)
    ListView listCars;

    List<CarModel> carModelList;

    @AfterViews
    void init(){
        title.setText("SELECT MODEL");
        // Arguments must contain a parcelable list under CAR_MODEL; if no arguments were set,
        // getArguments returns null and this line throws.
        carModelList = getArguments().getParcelableArrayList("CAR_MODEL");
        listCars.setAdapter(new CustomListAdapter(carModelList, () -> {return CarModelItemView_.build(getActivity());}));
        FontUtils.setDefaultFont(getActivity(), title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int position){
        Log.d("Pos", ""+position);
        // position indexes carModelList directly, the same list handed to the adapter, so the two
        // must stay the same object.
        BusProvider.instance().post(new CarModelRecievedEvent(carModelList.get(position)));
        dismiss();
    }
}
