/*
 * Dialog listing the car makes passed in its arguments under "CAR_MAKE". Tapping a make posts a
 * CarMakeRecievedEvent carrying it on the shared bus and then closes the dialog.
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
public class CarMakeDialog extends BaseDialogFragment{
    @ViewById(R.id.title)
    TextView title;

    @ViewById(R.id.list_cars)
    ListView listCars;

    List<CarMake> carMakeList;

    @AfterViews
    void init(){
        title.setText("SELECT MAKE");
        // Arguments must contain a parcelable list under CAR_MAKE; if no arguments were set,
        // getArguments returns null and this line throws.
        carMakeList = getArguments().getParcelableArrayList("CAR_MAKE");
        listCars.setAdapter(new CustomListAdapter(carMakeList, () -> {return CarMakeItemView_.build(getActivity());}));
        FontUtils.setDefaultFont(getActivity(), title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int position){
        Log.d("Pos", ""+position);
        // position indexes carMakeList directly, the same list handed to the adapter, so the two
        // must stay the same object.
        BusProvider.instance().post(new CarMakeRecievedEvent(carMakeList.get(position)));
        dismiss();
    }
}
