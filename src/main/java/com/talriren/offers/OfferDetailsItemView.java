/*
 * Renders one detail row in the offer_details_item layout, showing an offer's terms text and
 * reapplying the app's default font each time it is bound.
 */
package com.talriren.offers;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talriren.BaseListItemView;
import com.talriren.FontUtils;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.offer_details_item)
public class OfferDetailsItemView extends RelativeLayout implements BaseListItemView<AvailOffersDetails>
{
    @ViewById(R.id.offer_details_text)
    TextView offer_details_text;
    private Context context;

    @AfterViews
    void init()
    {

    }

    public OfferDetailsItemView(Context context)
    {
        // The context is kept for the font call in bind.
        super(context);
        this.context=context;
    }

    @Override
    public void bind(AvailOffersDetails item)
    {
        offer_details_text.setText(item.getTerm_condition());
        FontUtils.setDefaultFont(context, this);
    }
}
