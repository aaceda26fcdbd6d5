/*
 * ArrayAdapter that serves ComparePackages items from its own details list instead of the
 * adapter's internal storage, which stays empty because the constructor passes no items to super.
 * getCount and getItem read details directly, and getView inflates R.layout.blank_compare for a
 * row that has no recycled view and returns it without binding any item data.
 */
package com.talriren.rsaPackages.BuyRSA.Compare;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.talriren.R;
import com.talriren.rsaPackages.BuyRSA.fetch_data_modules.RSAPackages;

import java.util.List;

public class ComparePacakgeAdapter extends ArrayAdapter<ComparePackages> {

    private List<ComparePackages> details;
    private Context ctx;
    List<RSAPackages> pkg;


    /**
     * details must not be null, since getCount calls size on it.
     */
    public ComparePacakgeAdapter(@NonNull Context context, @LayoutRes int resource, List<ComparePackages> details, List<RSAPackages> pkg) {
        super(context, resource);
        this.ctx = context;
        this.details = details;
        this.pkg=pkg;
    }

    @Override
    public int getCount() {
        return this.details.size();
    }

    @Nullable
    @Override
    public ComparePackages getItem(int position) {
        // Throws IndexOutOfBoundsException for any position outside 0 to size minus one.
        return this.details.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        new CheckBox(ctx);
        if (convertView == null) {
            // The cast requires ctx to be an Activity; any other Context type throws
            // ClassCastException here.
            convertView = ((Activity) ctx).getLayoutInflater().inflate(R.layout.blank_compare, parent, false);
        }

        return convertView;
    }
}
