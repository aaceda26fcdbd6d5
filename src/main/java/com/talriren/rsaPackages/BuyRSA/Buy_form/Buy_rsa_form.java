/*
 * Shows a dialog for buying a package. It lists the user's cars in a spinner and, when the pay
 * button is tapped, fetches the Citrus profile and starts the Citrus shopping flow with that
 * profile's email and mobile. The constructor only stores its arguments; views are looked up in
 * onCreate through init, so the layout must be set before init runs.
 */
package com.talriren.rsaPackages.BuyRSA.Buy_form;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.CitrusUser;
import com.citrus.sdk.response.CitrusError;
import com.fenrorio.sdkui.ui.utils.CitrusFlowManager;
import com.talriren.R;
import com.talriren.User;
import com.talriren.UserCar;
import com.talriren.citrus.CitrusCheck;
import com.talriren.citrus.CitrusManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Buy_rsa_form extends Dialog implements CitrusCheck {

    private Context context;
    private Button debit_card;
    private TextView mPackage;
    private Spinner user_cars;
    private String package_id;
    private String package_name;
    User user;
    private CitrusClient citrusClient = null;
    /**
     * Filled from the Citrus profile on each pay tap, just before the shopping flow starts.
     */
    String email, mobile;

    public Buy_rsa_form(Context context, String package_name, String package_id, User user) {
        super(context);
        this.context = context;
        this.package_id = package_id;
        this.package_name = package_name;
        this.user = user;
    }

    private CitrusManager mCitrusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_rsa_dialog);
        init();
    }

    private void init() {
        user_cars = (Spinner) findViewById(R.id.sUserCars);
        mPackage = (TextView) findViewById(R.id.tv_package_name);
        debit_card = (Button) findViewById(R.id.btn_pay);
        List<UserCar> cars = user.getUsersCar();
        ArrayList<String> carsList = new ArrayList<>();
        // Each label is the make name, a spaced dash and the car number, e.g. a car with make A
        // and number 12 shows "A - 12". user.getUsersCar() must not be null or this loop throws.
        for (int i = 0; i < cars.size(); i++) {
            carsList.add(cars.get(i).getMake_name() + " - " +cars.get(i).getCar_no());
            Log.d("CarsInfo", cars.get(i).getMake_name() + " " +cars.get(i).getCar_no());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.car_list_item_design, carsList);
        user_cars.setAdapter(adapter);

        mPackage.setText(package_name);
        debit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CitrusClient citrusClient = CitrusClient.getInstance(context);
                // The shopping flow starts only from this callback, so no payment screen opens
                // until getProfileInfo succeeds with a non-null user.
                citrusClient.getProfileInfo(new Callback<CitrusUser>() {
                    @Override
                    public void success(final CitrusUser citrusUser) {
                        if (citrusUser != null) {
                            Log.d("CITRUSDEBITCARD", "CitrusUSer: " + new Gson().toJson(citrusUser));
                            email = citrusUser.getEmailId();
                            mobile = citrusUser.getMobileNo();
                            CitrusFlowManager.startShoppingFlowStyle(context, email, mobile, "5", R.style.AppTheme_default, true);
                        }

                    }

                    @Override
                    public void error(CitrusError citrusError) {

                    }
                });

            }
        });
    }

    @Override
    public void showCitrusProceedScreen() {

    }

    @Override
    public void showDefaultScreen() {

    }

    @Override
    public void showCitrusError() {

    }


}
