/*
 * List row showing one insurance company, inflated from the car_item layout through
 * AndroidAnnotations. bind puts the company name into the name view.
 */
package com.talriren.userCars;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.BaseListItemView;
import com.talriren.FontUtils;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.car_item)
public class InsuranceComapnyItemView extends RelativeLayout implements BaseListItemView<InsuranceCompany> {

    /**
     * Kept so bind can apply the default font.
     */
    private Context context;

    @ViewById(R.id.name)
    TextView name;

    @AfterViews
    void init() {

    }

    public InsuranceComapnyItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bind(InsuranceCompany item) {
        // bind must run after view injection, because name is null until AndroidAnnotations
        // injects it after the constructor.
        FontUtils.setDefaultFont(context, this);
        name.setText(item.getIc_name());
    }
}
