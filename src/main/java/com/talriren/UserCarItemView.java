/*
 * Renders one UserCar as a list row. The list code calls bind, which fills the title and subtitle
 * views injected from the user_car_item layout and then applies the default font to the whole row.
 * A car id of "-1" turns the row into an "ADD CAR" entry instead of a car.
 */
package com.talriren;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.user_car_item)
public class UserCarItemView extends RelativeLayout implements BaseListItemView<UserCar> {
    /**
     * Kept from the constructor because bind needs a Context for FontUtils, and the injected views
     * are not ready until after construction.
     */
    private Context context;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.container)
    LinearLayout container;
    @ViewById(R.id.subtitle)
    TextView subtitle;
    public UserCarItemView(Context context) {
        super(context);
        this.context = context;
    }
    @AfterViews
    void init()
    {
    }
    @Override
    public void bind(UserCar item) {
        // The id is trimmed first, so " -1 " also counts as the add entry. car_id, car_no and
        // exp_date are dereferenced directly, so bind expects them to be non-null.
        if(item.getCar_id().trim().equals("-1"))
        {
            title.setText("ADD CAR");
            subtitle.setText("");
            subtitle.setVisibility(View.GONE);
        }
        else {
            title.setText(item.getMake_name() + " " + item.getModel_name());
            String no="";
            // The subtitle joins the number and the expiry date on two lines. For example, car_no
            // "X1" and exp_date " E " give "X1\nE". With an empty car_no the result is the
            // untrimmed " E ".
            if(!item.getCar_no().equalsIgnoreCase(""))
                no=item.getCar_no();
            if(!item.getExp_date().equalsIgnoreCase(""))
            {
                if(!no.equalsIgnoreCase(""))
                    no=no+"\n"+item.getExp_date().trim();
                else
                    no=item.getExp_date();
            }
            Log.d("Car_details", "Car No: -"+no+"-" + item.getCar_no() + " " + item.getMake_name() + " " + item.getModel_name());
            subtitle.setText(no);
        }
        // Runs after either branch, so the add row and car rows get the same font.
        FontUtils.setDefaultFont(context, this);
    }
}
