/*
 * A row view that CustomListAdapter makes or recycles, then fills through bind with one CarType's
 * name.
 */
package com.talriren;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Row view showing one transmission type's name, for CarTypeDialog.
 */
@EViewGroup(R.layout.car_item)
public class CarTypeItemView extends RelativeLayout implements BaseListItemView<CarType> {
    private Context context;

    @ViewById(R.id.name)
    TextView name;

    public CarTypeItemView(Context context) {
        super(context);
        // Kept for bind, which applies the default font to the row each time it is filled.
        this.context = context;
    }

    @Override
    public void bind(CarType item) {
        FontUtils.setDefaultFont(context, this);
        name.setText(item.getName());
    }
}
