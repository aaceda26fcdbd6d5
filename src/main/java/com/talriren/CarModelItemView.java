/*
 * List row that shows one CarModel's name; CarModelDialog builds it through
 * CarModelItemView_.build.
 */
package com.talriren;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.car_item)
public class CarModelItemView extends RelativeLayout implements BaseListItemView<CarModel> {
    /**
     * Context passed in at construction, reused by bind to apply fonts.
     */
    private Context context;

    @ViewById(R.id.name)
    TextView name;

    public CarModelItemView(Context context) {
        super(context);
        this.context = context;
    }

    @AfterViews
    void init(){
    }

    @Override
    public void bind(CarModel item) {
        // The font is reapplied on each bind call, before the model name is set.
        FontUtils.setDefaultFont(context, this);
        name.setText(item.getModel_name());
    }
}
