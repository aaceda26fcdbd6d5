/*
 * List adapter that shows each Transactions entry as a row with the from and to locations, trip
 * date and charge. Rows are recycled through a view holder kept in the view's tag, and the default
 * font is applied on every bind.
 */
package com.talriren.transactions;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;

import java.util.List;

public class TransactionListAdapter extends BaseAdapter{
    private List<Transactions> transactionsList;
    private Context mContext;
    LayoutInflater inflater;
    public TransactionListAdapter(Context context, List<Transactions> transactionsList){
        this.transactionsList = transactionsList;
        this.mContext = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return transactionsList.size();
    }

    @Override
    public Object getItem(int i) {
        return transactionsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is used as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A holder is created only for newly inflated rows. Recycled views already carry their
        // holder in the tag that is read just below.
        if (view == null) {
            view = inflater.inflate(R.layout.transactions_list_item, null, false);
            CustomViewHolder cv = new CustomViewHolder(view);
            view.setTag(cv);

        }
        CustomViewHolder cv = (CustomViewHolder) view.getTag();
        Transactions transactions = transactionsList.get(i);

        // Html.fromHtml keeps the label in the default color and draws the location name in black.
        cv.from.setText(Html.fromHtml("FROM: <font color='black'>" + transactions.getStartLocationName()+"</font>"));
        cv.to.setText(Html.fromHtml("TO: <font color='black'>" + transactions.getEndLocationName()+"</font>"));
        cv.transactionTripDate.setText(transactions.getTripDate());
        // A missing charge shows as Rs. 0/-. Otherwise the raw string is wrapped, so a charge of
        // 250 shows as Rs. 250/-.
        if(transactions.getRideCharges() != null){
            cv.transactionRideCharges.setText("Rs. "+transactions.getRideCharges()+"/-");
        }
        else{
            cv.transactionRideCharges.setText("Rs. 0/-");
        }
        // Applied again on each bind, recycled rows included.
        FontUtils.setDefaultFont(mContext,view);
        return view;
    }

    /**
     * Holds the four TextView lookups so findViewById runs only once for each inflated row.
     */
    public class CustomViewHolder {

        protected TextView transactionTripDate,from,to,transactionRideCharges;

        public CustomViewHolder(View view) {
            this.from = (TextView) view.findViewById(R.id.from);
            this.to = (TextView) view.findViewById(R.id.to);
            this.transactionTripDate = (TextView) view.findViewById(R.id.transactionTripDate);
            this.transactionRideCharges = (TextView) view.findViewById(R.id.transactionRideCharges);
        }
    }

}
