/*
 * Supplies rows for a list of RSA packages, one per package, showing its name and cost. Rows are
 * inflated from the rsa_down_drawer layout once, then recycled through a holder kept in each row's
 * tag, so later binds skip the view lookups.
 */
package com.talriren.rsaPackages.BuyRSA;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;

import java.util.List;

class RSATabAdapter extends ArrayAdapter<RSAPackages> {

    private List<RSAPackages> packages;
    private Context ctx;

    RSATabAdapter(Context context, int resource,
                  List<RSAPackages> objects) {
        // The list is not handed to the superclass, so ArrayAdapter's own storage stays empty.
        // getCount and getItem are overridden to read the held list instead.
        super(context, resource);
        this.packages = objects;
        ctx = context;
    }

    @Override
    public int getCount() {
        return this.packages.size();
    }

    @Nullable
    @Override
    public RSAPackages getItem(int position) {
        return this.packages.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View v = convertView;

        FontUtils.setDefaultFont(getContext(), v);
        RSAPackageHolder holder;
        if (v == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
            v = inflater.inflate(R.layout.rsa_down_drawer, parent, false);

            FontUtils.setDefaultFont(getContext(), v);

            holder = new RSAPackageHolder();
            holder.mName = (TextView) v.findViewById(R.id.tv_plan_name);
            holder.mCost = (TextView) v.findViewById(R.id.tv_plan_price);

            v.setTag(holder);
        } else {
            // A recycled row already carries the holder set when it was first inflated.
            holder = (RSAPackageHolder) v.getTag();
        }

        RSAPackages tempPackage = this.packages.get(position);

        holder.mName.setText(tempPackage.getName());
        holder.mCost.setText(tempPackage.getCost());

        FontUtils.setDefaultFont(getContext(), v);

        return v;
    }

    private static class RSAPackageHolder {

        TextView mName, mCost;

    }
}
