/*
 * Supplies spinner rows for car labels from three parallel lists indexed by position. carList
 * gives the text, add_car marks a row as the "Add Car" entry, and car_rsa_id decides how ordinary
 * rows look in the drop-down. The closed spinner shows only the label, while the drop-down styles
 * each row from the flags.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;

import java.util.ArrayList;

public class CustomCarSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private Context context;
    private ArrayList<String> carList;
    private ArrayList<String> car_rsa_id;
    private ArrayList<Boolean> add_car;
    private LayoutInflater inflter;

    public CustomCarSpinnerAdapter(Context applicationContext, ArrayList<String> carList, ArrayList<Boolean> add_car, ArrayList<String> car_rsa_id) {
        this.context = applicationContext;
        this.carList = carList;
        this.add_car=add_car;
        this.car_rsa_id = car_rsa_id;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // The row count comes from carList alone, so add_car and car_rsa_id must hold at least as
        // many entries or getDropDownView throws IndexOutOfBoundsException.
        return carList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId carry no data, so code that reads the selection must map the
        // position back to the three lists itself.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call with the plain label, and the add_car flag is not
        // applied here.
        TextView names = (TextView) TextView.inflate(context, R.layout.buy_rsa_spinner_item, null);
        names.setText( carList.get(i));
        FontUtils.setDefaultFont(context, names);
        return names;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = inflter.inflate(R.layout.buy_rsa_car_dropdown, null);
        TextView names = (TextView) view.findViewById(R.id.tvCarName);

        // For the add-car entry car_rsa_id is never read, so its value there does not matter. The
        // row gets white-on-black "Add Car" text, with its margins and padding given in dp and
        // converted by Util.dp2px.
        if (add_car.get(position)) {
            names.setText("Add Car");
            names.setEnabled(false);
            names.setClickable(false);
            names.setTextColor(context.getResources().getColor(R.color.white));
            names.setBackgroundColor(context.getResources().getColor(R.color.black));
            view.findViewById(R.id.tvSELECT).setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(Util.dp2px(context, 15), Util.dp2px(context, 5), Util.dp2px(context, 1), Util.dp2px(context, 5));
            names.setLayoutParams(lp);
            names.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            names.setPadding(Util.dp2px(context, 10), Util.dp2px(context, 5), Util.dp2px(context, 10), Util.dp2px(context, 5));
        } else {

            Log.d("CarList", carList.get(position) + " : " + car_rsa_id.get(position));
            // Entries must parse as integers or NumberFormatException is thrown. An id of "0"
            // shows the SELECT label with the name disabled in black, while any other value, e.g.
            // "7", hides SELECT and shows the name enabled in gray.
            if(Integer.parseInt(car_rsa_id.get(position)) == 0){
                names.setEnabled(false);
                names.setClickable(false);
                view.findViewById(R.id.tvSELECT).setVisibility(View.VISIBLE);
                names.setTextColor(context.getResources().getColor(R.color.black));
            }else {
                names.setEnabled(true);
                names.setClickable(true);
                view.findViewById(R.id.tvSELECT).setVisibility(View.GONE);
                names.setTextColor(context.getResources().getColor(R.color.gray3));
            }
            names.setText(carList.get(position));
        }
        FontUtils.setDefaultFont(context, view);
        return view;

    }
}
