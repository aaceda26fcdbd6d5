/*
 * Sets up two cars on one account and buys a package for the second only, then opens My RSA
 * account and checks each car's row and the subscribed car's details. The purchase goes through
 * RsaPurchases.buy, which pays and then registers the package with the server before home is
 * opened.
 */
package com.talriren.rsaMyAccount;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.MainActivity;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.rsaPackages.RsaPurchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * My RSA account from the drawer: each car with its package and status, and a subscribed car's
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaMyAccountTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCarShowsItsPackageAndStatus() throws Exception {
        User user = TestApp.account("9000001201");
        RsaPurchases.addCar(user, "1", "KA01AB1234");
        String baleno = RsaPurchases.addCar(user, "2", "KA02CD5678");
        // 2358.82 equals 1999 × 1.18, the Premium price shown on the buy screen times the factor
        // that screen applies.
        RsaPurchases.buy(user, baleno, "2", "2358.82");

        MainActivity_ home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        home.my_rsa_account();
        TestApp.waitFor(() -> home.findViewById(R.id.lv_rsa_car_info) != null
                && ((ListView) home.findViewById(R.id.lv_rsa_car_info)).getAdapter() != null);
        ListView cars = home.findViewById(R.id.lv_rsa_car_info);
        View swift = cars.getAdapter().getView(0, null, cars);
        assertEquals("Swift KA01AB1234 NOT SUBSCRIBED", text(swift, R.id.tv_car_name) + " "
                + text(swift, R.id.tv_car_number) + " " + text(swift, R.id.tv_status));
        // The expected validity runs from today to one year later less one day, both passed
        // through the app's own display formatter, so the day of purchase counts as the first
        // valid day.
        Calendar c = Calendar.getInstance();
        String from = Util.RSA_My_Account_Date_format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        String to = Util.RSA_My_Account_Date_format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        View bought = cars.getAdapter().getView(1, null, cars);
        assertEquals("SUBSCRIPTION ACTIVATED\nVALID: " + from + " - " + to, text(bought, R.id.tv_status));

        // Tapping the subscribed row opens its details in the same window, so the fields are read
        // from the decor view; a new package has used none of its six services.
        bought.performClick();
        assertEquals("KA02CD5678 Premium Plan 0 used, 6 left", text(home.getWindow().getDecorView(), R.id.tv_vehicleno)
                + " " + text(home.getWindow().getDecorView(), R.id.tv_plan) + " " + text(home.getWindow().getDecorView(), R.id.tv_used_services)
                + " used, " + text(home.getWindow().getDecorView(), R.id.tv_un_used_services) + " left");
    }
}
