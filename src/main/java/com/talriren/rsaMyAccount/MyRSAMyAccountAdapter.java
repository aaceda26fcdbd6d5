/*
 * List adapter that shows one row per car with its RSA subscription status and sends row and
 * button taps to RSAMyAccountFragment. Each row is bound from the model at its position. The
 * active and pending flags set the status text and whether Buy or the arrow is shown, while the
 * logo and text colour depend on the active flag alone. Taps call the fragment's ClickAction with
 * an action name and the row position.
 */
package com.talriren.rsaMyAccount;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriren.R;

import java.util.List;

class MyRSAMyAccountAdapter extends BaseAdapter {

    /**
     * Used as given; getCount, getItem and getItemId all index into it by position.
     */
    List<RSAMyAccountModel> model;
    private Context mContext;
    private RSAMyAccountFragment fragment;

    MyRSAMyAccountAdapter(Context context, List<RSAMyAccountModel> data, RSAMyAccountFragment fragment) {
        model = data;
        mContext = context;
        this.fragment = fragment;
    }


    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        RSAMyAccountModel dataModel = getItem(position);
        // Rows are recycled: a non-null convertView is rebound, so each property and listener
        // below is set on every call, and no state from a previous row remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rsa_car_detail_view, parent, false);
        }

        TextView mCarName = (TextView) convertView.findViewById(R.id.tv_car_name);
        TextView mCarNumber = (TextView) convertView.findViewById(R.id.tv_car_number);
        TextView mCarStatus = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView mCarLogo = (ImageView) convertView.findViewById(R.id.iv_carLogo);
        ImageView mArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);

        Button mBuyCar = (Button) convertView.findViewById(R.id.btn_buy_car);
        // The font is loaded from assets on every bind, once for each row drawn.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/AvenirLTStd_Book.ttf");
        mCarName.setTypeface(typeface);
        mCarNumber.setTypeface(typeface);
        mCarStatus.setTypeface(typeface);
        mBuyCar.setTypeface(typeface);

        assert dataModel != null;
        // Three cases. Active 1 shows the validity dates. Otherwise, pending 1 shows the same
        // dates as pending activation. Otherwise, Buy is shown, the arrow is hidden, and the
        // status reads not subscribed.
        if (dataModel.getIs_rsa_active() == 1)
        {
            mBuyCar.setVisibility(View.GONE);
            mArrow.setVisibility(View.VISIBLE);
            mCarStatus.setText(
                    "SUBSCRIPTION ACTIVATED\n" +
                            "VALID: " + dataModel.getRsa_starts_from() + " - " + dataModel.getRsa_expires_on()
            );
        }
        else
        {
            if (dataModel.getIs_pending() == 1)
            {
                mBuyCar.setVisibility(View.GONE);
                mArrow.setVisibility(View.VISIBLE);
                mCarStatus.setText(
                        "PENDING ACTIVATION\n" +
                                "VALID: " + dataModel.getRsa_starts_from() + " - " + dataModel.getRsa_expires_on()
                );
            }
            else {
                mBuyCar.setVisibility(View.VISIBLE);
                mArrow.setVisibility(View.GONE);
                mCarStatus.setText("NOT SUBSCRIBED");
            }
        }

        // Styling checks only the active flag. For example, active 0 with pending 1 reads PENDING
        // ACTIVATION but still gets the inactive logo and white_highlight text.
        if (dataModel.getIs_rsa_active() == 0)
        {
            mCarLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.inactivecar));
            mCarName.setTextColor(mContext.getResources().getColor(R.color.white_highlight));
            mCarNumber.setTextColor(mContext.getResources().getColor(R.color.white_highlight));
            mCarStatus.setTextColor(mContext.getResources().getColor(R.color.white_highlight));
        } else {
            mCarLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.activecar));
            mCarName.setTextColor(mContext.getResources().getColor(R.color.black));
            mCarNumber.setTextColor(mContext.getResources().getColor(R.color.black));
            mCarStatus.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        mCarName.setText(dataModel.getModel_name());
        mCarNumber.setText(dataModel.getUd_car_no());

        // Listeners are replaced on each bind, so they capture the current position and not the
        // one the recycled view last showed.
        mBuyCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.ClickAction("BUY", position);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping elsewhere on the row reports SELECT with the same position.
                fragment.ClickAction("SELECT", position);
            }
        });

        return convertView;
    }

    @Override
    public int getCount() {
        return model.size();
    }

    @Override
    @Nullable
    public RSAMyAccountModel getItem(int position) {
        return model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the ID, so IDs shift whenever the list changes.
        return position;
    }
}
