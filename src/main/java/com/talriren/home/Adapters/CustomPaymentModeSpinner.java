/*
 * Adapts a list of payment-mode strings for a spinner, showing each entry as a name and, when the
 * entry carries a comma-separated second value, that value in parentheses with a balance label.
 * The closed spinner row and each drop-down row read the same list entry by position and apply the
 * same split rule, each with its own layout. Both build a new view for every call and apply the
 * app's default font to it before returning.
 */
package com.talriren.home.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;

import java.util.ArrayList;

public class CustomPaymentModeSpinner extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private LayoutInflater inflter;
    private ArrayList<String> modes;

    /**
     * The list is held by reference, so the spinner reflects later changes to it only after the
     * adapter is told its data changed.
     */
    public CustomPaymentModeSpinner(Context applicationContext, ArrayList<String> mode) {
        this.context = applicationContext;
        this.modes = mode;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the passed-in view is not reused.
        view = inflter.inflate(R.layout.payment_mode_spinner_item, null);
        TextView names = (TextView) view.findViewById(R.id.spinnerTarget);
        TextView citrus_amount = view.findViewById(R.id.citrus_amount);
        TextView citrus_balance = view.findViewById(R.id.citrus_balance);

        // Entries are "name" or "name,balance"
        String[] vals = modes.get(i).split(",");
        if (vals.length > 1) {
            Log.e("Citrus_mode",vals[1]);
            names.setText(vals[0] + " (");
            citrus_amount.setText(vals[1] + ")");
            citrus_balance.setVisibility(View.VISIBLE);
            citrus_amount.setVisibility(View.VISIBLE);
        } else {
            names.setText(vals[0]);
            citrus_balance.setVisibility(View.GONE);
            citrus_amount.setVisibility(View.GONE);
        }
        FontUtils.setDefaultFont(context, view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflter.inflate(R.layout.payment_mode_dropdown, null);
        TextView citrus_amount = view.findViewById(R.id.citrus_amount);
        TextView citrus_balance = view.findViewById(R.id.citrus_balance);
        TextView names = (TextView) view.findViewById(R.id.tv_payment_mode);
        // Drop-down rows are made disabled and non-clickable, and are then given a fixed black
        // text colour so every row's text stays black whatever its enabled state.
        names.setEnabled(false);
        names.setClickable(false);
        names.setTextColor(context.getResources().getColor(R.color.black));

        citrus_amount.setEnabled(false);
        citrus_amount.setClickable(false);
        citrus_amount.setTextColor(context.getResources().getColor(R.color.black));

        citrus_balance.setEnabled(false);
        citrus_balance.setClickable(false);
        citrus_balance.setTextColor(context.getResources().getColor(R.color.black));

        // Uses the same split rule as the closed row, so an entry looks the same in both places.
        String[] vals = modes.get(position).split(",");
        if (vals.length > 1) {
            Log.e("Citrus_mode",vals[1]);
            names.setText(vals[0] + " (");
            citrus_amount.setText(vals[1] + ")");
            citrus_balance.setVisibility(View.VISIBLE);
            citrus_amount.setVisibility(View.VISIBLE);
        } else {
            names.setText(vals[0]);
            citrus_balance.setVisibility(View.GONE);
            citrus_amount.setVisibility(View.GONE);
        }
        FontUtils.setDefaultFont(context, view);
        return view;
    }
}
