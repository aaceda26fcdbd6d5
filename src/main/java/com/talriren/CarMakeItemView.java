/*
 * List row that shows one CarMake's name; CarMakeDialog builds it through CarMakeItemView_.build.
 */
package com.talriren;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.car_item)
public class CarMakeItemView extends RelativeLayout implements BaseListItemView<CarMake> {
    /**
     * Context passed in at construction, reused by bind to apply fonts.
     */
    private Context context;

    @ViewById(R.id.name)
    TextView name;

    public CarMakeItemView(Context context) {
        super(context);
        this.context = context;
    }

    @AfterViews
    void init(){
    }

    @Override
    public void bind(CarMake item) {
        // The font is reapplied on each bind call, before the name is set.
        FontUtils.setDefaultFont(context, this);
        name.setText(item.getMake_namel());
    }
}
