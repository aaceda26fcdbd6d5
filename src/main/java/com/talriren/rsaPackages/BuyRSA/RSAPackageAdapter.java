/*
 * Shows each RSAPackageModel as a row holding its title and detials text, inflated from
 * rsa_down_drawer. The list is kept in the adapter and indexed directly by getCount, getItem and
 * getView, and a holder stored in the row tag lets recycled rows skip findViewById.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talriren.R;

import java.util.List;

public class RSAPackageAdapter extends ArrayAdapter<RSAPackageModel> {

    Context ctx;
    List<RSAPackageModel> packages;

    /**
     * ctx must be an Activity, because getView casts it to get a layout inflater.
     */
    public RSAPackageAdapter(@NonNull Context context, int resource, List<RSAPackageModel> packages) {
        super(context, resource);
        this.ctx = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        RSAPackageHolder holder = null;
        // The holder is created only for a newly inflated row and stored as its tag; recycled rows
        // get it back from getTag.
        if (row == null) {
            row = ((Activity) ctx).getLayoutInflater().inflate(R.layout.rsa_down_drawer, parent, false);
            holder = new RSAPackageHolder();
            holder.mName = (TextView) row.findViewById(R.id.tv_plan_name);
            holder.mDetails = (TextView) row.findViewById(R.id.tv_plan_price);
            row.setTag(holder);
        } else {
            holder = (RSAPackageHolder) row.getTag();
        }
        RSAPackageModel model = packages.get(position);
        holder.mName.setText(model.title);
        holder.mDetails.setText(model.detials);
        return row;
    }

    @Nullable
    @Override
    public RSAPackageModel getItem(int position) {
        return packages.get(position);
    }

    /**
     * Caches the two text views of one row so that rebinding only sets their text.
     */
    static class RSAPackageHolder {
        TextView mName;
        TextView mDetails;
    }

}
