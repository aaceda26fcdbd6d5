/*
 * Shows one GooglePrediction in a place_item row and wires its edit icon to post an EditAddress on
 * the shared bus. bind chooses the icon, labels and visibility from the prediction's place type.
 * For home or work rows it stores an EditAddress as the edit icon's tag, which the click handler
 * reads back and posts.
 */
package com.talriren;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.selectPlace.EditAddress;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.place_item)
public class PredictionItemView extends RelativeLayout implements BaseListItemView<GooglePrediction> {

    /**
     * These views are injected by AndroidAnnotations from the place_item layout, so they are not
     * yet set while the constructor runs.
     */
    @ViewById(R.id.name)
    TextView name;

    @ViewById(R.id.address)
    TextView address;

    @ViewById(R.id.delete)
    ImageView edit;

    @ViewById(R.id.icon)
    ImageView icon;

    /**
     * Constructor context, kept for FontUtils.setDefaultFont in bind.
     */
    private Context mContext;

    public PredictionItemView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void bind(final GooglePrediction prediction) {
        // Refonts every text view in this row on each bind.
        FontUtils.setDefaultFont(mContext, this);
        edit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                ImageView iv = (ImageView) view;
                EditAddress addType = new EditAddress();
                // The posted object is whatever EditAddress bind last stored as this icon's tag.
                addType = (EditAddress) iv.getTag();
                BusProvider.instance().post(addType);
            }
        });
        // place types: 0 = search result, 1 = home, 2 = work
        if (prediction.getPlaceType() == 0) {
            // A search result with a null description updates nothing, so the row keeps what it
            // showed before.
            if (prediction.getDescription() != null) {
                // Splits at the first comma only: "A, B, C" gives name "A" and address "B, C";
                // with no comma the whole text becomes the name and the address text is left
                // unchanged.
                String[] places = prediction.getDescription().split(",", 2);
                if (places != null && places.length > 0) {
                    name.setText(places[0].trim());
                    if (places.length > 1)
                        address.setText(places[1].trim());
                }
                icon.setImageDrawable(getResources().getDrawable(R.drawable.location_address));
                edit.setVisibility(View.GONE);
                address.setVisibility(View.VISIBLE);
                name.setVisibility(View.VISIBLE);
            }
        } else if (prediction.getPlaceType() == 1) {
            address.setText(prediction.getDescription());
            icon.setImageDrawable(getResources().getDrawable(R.drawable.home));
            name.setVisibility(View.VISIBLE);
            EditAddress addType = new EditAddress();
            addType.setAddressType(1);
            addType.setAddress(prediction.getDescription());
            edit.setTag(addType);
            // A null placeId marks home as not yet saved, so the row shows the add label and hides
            // both the address and the edit icon.
            if (prediction.getPlaceId() == null) {
                edit.setVisibility(View.GONE);
                name.setText("ADD HOME");
                address.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                name.setText("HOME");
                address.setVisibility(View.VISIBLE);
            }
        } else if (prediction.getPlaceType() == 2) {
            address.setText(prediction.getDescription());
            icon.setImageDrawable(getResources().getDrawable(R.drawable.briefcase_icon));
            name.setVisibility(View.VISIBLE);
            EditAddress addType = new EditAddress();
            addType.setAddressType(2);
            addType.setAddress(prediction.getDescription());
            edit.setTag(addType);
            // Same rule as for home: a null placeId means work is not yet saved.
            if (prediction.getPlaceId() == null) {
                edit.setVisibility(View.GONE);
                name.setText("ADD WORK");
                address.setVisibility(View.GONE);
            } else {
                edit.setVisibility(View.VISIBLE);
                name.setText("WORK");
                address.setVisibility(View.VISIBLE);
            }
        }
    }


}
