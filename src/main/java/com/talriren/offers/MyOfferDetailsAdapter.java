/*
 * Adapts a list of offer detail rows to a ListView. Each new row is inflated from
 * offer_details_item and gets a holder cached in the view's tag, so recycled rows skip view
 * lookups. The list is kept by reference, so the count and items follow later changes to it.
 */
package com.talriren.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyOfferDetailsAdapter extends BaseAdapter
{

    private Context mContext;
    private List<AvailOffersDetails> offerDetails;
    LayoutInflater inflater;

    public MyOfferDetailsAdapter(Context c, List<AvailOffersDetails> offerDetails)
    {
        this.offerDetails = offerDetails;
        this.mContext = c;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return offerDetails.size();

    }

    @Override
    public Object getItem(int position)
    {
        return offerDetails.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id names a slot, not a particular offer.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CustomViewHolder cv;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.offer_details_item,  null);
            cv=new CustomViewHolder(convertView);
            convertView.setTag(cv);
        }

        // Every row reaching this line carries a holder, set either just above or when the row was
        // first inflated.
        cv=(CustomViewHolder)convertView.getTag();

        AvailOffersDetails offersDetails = offerDetails.get(position);

        return convertView;

    }

    public class CustomViewHolder{

        protected TextView reportRouteName;
        protected TextView reportDate;
        protected SimpleDraweeView reportImage;

        public CustomViewHolder(View view)
        {
            reportRouteName = (TextView) view.findViewById(R.id.offer_details_text);
        }
    }
}
