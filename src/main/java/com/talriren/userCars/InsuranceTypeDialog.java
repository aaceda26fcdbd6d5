/*
 * Shows a dialog that lists the insurance types passed in the fragment arguments under
 * "TYPE_MODEL", and posts the one the user taps on the event bus before closing. It reuses the car
 * type layout and its list id. The list is read once in init and kept in a field, so the click
 * handler can turn the tapped position back into the same object. Callers must supply the list
 * under that key.
 */
package com.talriren.userCars;

import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.BaseDialogFragment;
import com.talriren.BusProvider;
import com.talriren.CustomListAdapter;
import com.talriren.FontUtils;
import com.talriren.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.car_type_dialog)
public class InsuranceTypeDialog extends BaseDialogFragment {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.list_cars)
    ListView listCars;
    List<InsuranceType> insuranceTypeModelList;
    @AfterViews
    void init(){
        title.setText("SELECT TYPE");
        insuranceTypeModelList = getArguments().getParcelableArrayList("TYPE_MODEL");
        // Each row view is built by InsuranceTypeItemView_, which fills its name in bind.
        listCars.setAdapter(new CustomListAdapter<>(insuranceTypeModelList, () -> InsuranceTypeItemView_.build(getActivity())));
        FontUtils.setDefaultFont(getActivity(), title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int pos){
        Log.d("Pos", pos+"");
        // The event bus is the only way the chosen type leaves this dialog; the dialog closes
        // right after posting.
        BusProvider.instance().post(new InsuranceTypeReceivedEvent(insuranceTypeModelList.get(pos)));
        dismiss();
    }
}
