/*
 * Adapts a list of offer summaries to a ListView using the offer_list_item layout. It follows the
 * same create-or-recycle pattern as the detail adapter: a new row gets a holder stored in its tag,
 * and a recycled row reads that holder back. The list is kept by reference rather than copied.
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

public class MyOfferListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<AvailOffersList> offerList;
    LayoutInflater inflater;

    public MyOfferListAdapter(Context c, List<AvailOffersList> reportList)
    {
        this.offerList = reportList;
        this.mContext = c;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return offerList.size();

    }

    @Override
    public Object getItem(int position)
    {
        return offerList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CustomViewHolder cv;

        // Inflation and holder creation happen only when no recycled view is offered.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.offer_list_item,  null);
            cv=new CustomViewHolder(convertView);
            convertView.setTag(cv);
        }

        cv=(CustomViewHolder)convertView.getTag();

        AvailOffersList offersList = offerList.get(position);

        return convertView;

    }

    public class CustomViewHolder{

        protected TextView reportRouteName;
        protected TextView reportDate;
        protected SimpleDraweeView reportImage;

        public CustomViewHolder(View view)
        {
            // These three lookups run once per inflated row, keeping the title, subtitle and logo
            // views for later reuse.
            reportRouteName = (TextView) view.findViewById(R.id.title);
            reportDate = (TextView) view.findViewById(R.id.subtitle);
            reportImage = (SimpleDraweeView) view.findViewById(R.id.offer_logo);

        }
    }

}
