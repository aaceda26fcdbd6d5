/*
 * Shows a dialog that lists the insurance companies passed in the fragment arguments under
 * "COMPANY_MODEL", and posts the one the user taps on the event bus before closing. The list is
 * read once in init, after the views are bound. It is kept in a field so the click handler can map
 * the tapped position back to the object the adapter shows. Callers must put a parcelable list
 * under that key before showing the dialog.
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
public class InsuranceCompanyTypeDialog extends BaseDialogFragment {
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.list_cars)
    ListView listCars;
    /**
     * Holds the same list the adapter displays, so a click position indexes straight into it.
     */
    List<InsuranceCompany> insuranceCompanyModelList;
    @AfterViews
    void init(){
        title.setText("SELECT COMPANY");
        insuranceCompanyModelList = getArguments().getParcelableArrayList("COMPANY_MODEL");
        // The adapter gets a factory that builds item views from the generated
        // InsuranceComapnyItemView_ class, rather than a ready-made view.
        listCars.setAdapter(new CustomListAdapter<>(insuranceCompanyModelList, () -> InsuranceComapnyItemView_.build(getActivity())));
        FontUtils.setDefaultFont(getActivity(), title);
    }

    @ItemClick(R.id.list_cars)
    void onListCarClick(int pos){
        Log.d("Pos", pos+"");
        // The event bus is the only way the chosen company leaves this dialog; the dialog closes
        // right after posting.
        BusProvider.instance().post(new InsuranceCompanyReceivedEvent(insuranceCompanyModelList.get(pos)));
        dismiss();
    }
}
