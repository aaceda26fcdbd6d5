/*
 * Builds the navigation drawer's list rows from DrawerRow items and recycles inflated rows through
 * a ViewHolder. Each call sets the text, icon, color and id from the item. It then lays the row
 * out either as an indented sub-category entry with a small icon or as a top-level entry with a
 * larger icon and a separator line. Every layout and visibility value is set again on each call,
 * because a recycled row may still carry the settings of another item.
 */
package com.talriren.CustomeDrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talriren.FontUtils;
import com.talriren.R;
import com.talriren.Util;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter<DrawerRow> {
    Context context;

    public DrawerAdapter(Context context, int resourceId, List<DrawerRow> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView menuName;
        LinearLayout llDrawerRow,llDrawerRowMain;
        ImageView imageIcon;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        // The item is read before inflation so the same item fills both new and reused rows.
        DrawerRow rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.drawer_row, null);
            holder = new ViewHolder();
            holder.menuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            holder.llDrawerRowMain = (LinearLayout) convertView.findViewById(R.id.llDrawerRowMain);
            holder.llDrawerRow = (LinearLayout) convertView.findViewById(R.id.llDrawerRow);
            holder.menuName.setTypeface(FontUtils.getRegularFont(getContext()));
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        assert rowItem != null;
        holder.menuName.setText(rowItem.getMenuName());
        holder.imageIcon.setImageResource(rowItem.getImageIcon());
        holder.llDrawerRowMain.setId(rowItem.getId());
        // The color is stored as bare hex digits, so a '#' is prepended; for example "414143"
        // becomes "#414143". A value that does not parse makes Color.parseColor throw.
        holder.menuName.setTextColor(Color.parseColor("#"+rowItem.getColor()));
        holder.imageIcon.setColorFilter(Color.parseColor("#"+rowItem.getColor()));
        // The lookup is made inside the row's main layout, whose id was just replaced with the
        // item's id. It may find nothing, hence the null check.
        LinearLayout sCat =(LinearLayout)holder.llDrawerRowMain.findViewById(R.id.llSubCategories);
        if (sCat != null) {
            // Rows drawn in the color 414143 hide their sub-category container, and every other
            // color shows it.
            if(rowItem.getColor().equalsIgnoreCase("414143")){
                sCat.setVisibility(View.GONE);
            } else {
                sCat.setVisibility(View.VISIBLE);
            }
        }
        // This resets the row to wrap its content on every call, so a 40dp height set for the
        // account entry does not stay on a recycled row.
        holder.llDrawerRowMain.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Sub-category rows are indented 55dp and get a 10dp icon. For example, at density 2.0 the
        // margin is 110px and the icon is 20px square.
        if (rowItem.getHasSubCats()) {
            int dpValue = 55;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            float d = context.getResources().getDisplayMetrics().density;
            int margin = (int)(dpValue * d); // margin in pixels
            int tvDpValueLeft = 20;
            int tvLeftMargin = (int)(tvDpValueLeft * d); // margin in pixels
            int tvDpValueTop = 4;
            int tvTopMargin = (int)(tvDpValueTop * d); // margin in pixels
            // The icon's existing params are changed in place, so requestLayout below is needed
            // for the new size to take effect.
            holder.imageIcon.getLayoutParams().height = (int)(10 * d);
            holder.imageIcon.getLayoutParams().width = (int)(10 * d);
            // The account entry alone gets a fixed 40dp row height in place of wrap-content.
            if(rowItem.getId() == R.id.my_rsa_account){
                holder.llDrawerRowMain.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dp2px(context,40)));
            }
            holder.imageIcon.requestLayout();
            layoutParams.setMargins(margin, 0, 0,0);
            layoutParamsTextView.setMargins(tvLeftMargin, tvTopMargin, 0, dpValue);
            holder.menuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.llDrawerRow.setLayoutParams(layoutParams);
            // Sub-category rows never show the separator line.
            convertView.findViewById(R.id.vDrawerLine).setVisibility(View.GONE);
        } else {
            // Top-level rows clear any indent left by a recycled sub-category row and use a 20dp
            // icon.
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,0,0,0);
            holder.llDrawerRow.setLayoutParams(layoutParams);
            holder.imageIcon.getLayoutParams().height = (int)(20 * d);
            holder.imageIcon.getLayoutParams().width = (int)(20 * d);
            holder.imageIcon.requestLayout();
            holder.menuName.setGravity(Gravity.CENTER_VERTICAL);
            holder.menuName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // The first row has no separator above it, and every other top-level row shows one.
            // Both cases are set because views are reused.
            if(position==0){
                convertView.findViewById(R.id.vDrawerLine).setVisibility(View.GONE);
            }else {
                convertView.findViewById(R.id.vDrawerLine).setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
