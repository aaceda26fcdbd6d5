/*
 * Renders one insurance type as a row in the type picker. The adapter builds it through the
 * generated builder and calls bind for each item, which applies the default font and writes the
 * type's name into its single text field.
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
public class InsuranceTypeItemView extends RelativeLayout implements BaseListItemView<InsuranceType> {
    @ViewById(R.id.name)
    TextView name;
    /**
     * Kept from the constructor because bind needs a Context for FontUtils.
     */
    private Context context;

    /**
     * Empty hook; all of the row's setup happens in bind.
     */
    @AfterViews
    void init() {
    }
    public InsuranceTypeItemView(Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void bind(InsuranceType insuranceType) {
        FontUtils.setDefaultFont(context, this);
        name.setText(insuranceType.getIt_name());
    }
}
