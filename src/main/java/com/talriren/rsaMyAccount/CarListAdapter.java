/*
 * Spinner adapter over two parallel lists, car names and their RSA IDs, tied to an RSA services
 * fragment. The closed spinner shows only the car name. Each dropdown row adds a Buy control that
 * is visible only when the car's RSA ID parses to 0, and tapping it reports the action to the
 * fragment.
 */
package com.talriren.rsaMyAccount;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.rsaServices.RsaServicesFragment;

import java.util.ArrayList;

public class CarListAdapter extends BaseAdapter implements SpinnerAdapter {
    /**
     * Must have the same length and order as carList, and each entry must parse as an integer, or
     * getDropDownView throws.
     */
    private ArrayList<String> car_rsa_id;
    private ArrayList<String> carList;
    private Context context;
    private LayoutInflater inflter;
    private RsaServicesFragment fragment;


    public CarListAdapter(Context applicationContext, ArrayList<String> carList, ArrayList<String> car_rsa_id, RsaServicesFragment fragment) {
        this.context = applicationContext;
        this.carList = carList;
        this.car_rsa_id = car_rsa_id;
        this.inflter = LayoutInflater.from(applicationContext);
        this.fragment = fragment;

    }

    @Override
    public int getCount() {
        return carList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView text;
        // A new view is inflated on every call; the recycled view passed in is not reused.
        text = (TextView) View.inflate(context, R.layout.buy_rsa_spinner_item, null);

        text.setText(carList.get(i));
        return text;


    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {
        // Inflated fresh for every dropdown row, so the state set below never carries over from
        // another position.
        final View view = inflter.inflate(R.layout.service_spinner_dropdown, null);
        TextView names = (TextView) view.findViewById(R.id.tvCarName);
        Log.d("car_rsa", "id: " + car_rsa_id.get(position) + " res: " + (Integer.parseInt(car_rsa_id.get(position)) == 0));
        LinearLayout mBuyContainer = (LinearLayout) view.findViewById(R.id.ll_buy_container);
        Button mBuy = (Button) view.findViewById(R.id.btn_Buy);
        // A car without RSA (id 0) can still be bought
        if (Integer.parseInt(car_rsa_id.get(position)) == 0) {
            names.setEnabled(true);
            names.setClickable(true);
            mBuyContainer.setVisibility(View.VISIBLE);
            names.setTextColor(context.getResources().getColor(R.color.gray3));
        }
        else {
            // Any nonzero ID, for example "3", means the car already has RSA. Its name is disabled
            // and shown in black, and the Buy container is removed from the layout.
            names.setEnabled(false);
            names.setClickable(false);
            mBuyContainer.setVisibility(View.GONE);
            names.setTextColor(context.getResources().getColor(R.color.black));
        }
        names.setText(carList.get(position));

        mBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the action name is passed, not the position, so this call does not tell the
                // fragment which car was chosen.
                fragment.ClickAction("BUY");
            }
        });

        return view;
    }
}
