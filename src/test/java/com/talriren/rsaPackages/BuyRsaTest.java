/*
 * Opens Buy RSA from the home drawer with one car on the account and works through its three tabs:
 * two package tabs with prices and a service list, and a comparison table. The second test buys
 * the Basic package: a promo code is rejected and then applied, car and person details are
 * validated, and the payment sheet's result decides whether the purchase is stored. A refused
 * result leaves the store's purchase list as it was, while a paid one adds one purchase and
 * updates the user's car.
 */
package com.talriren.rsaPackages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talriren.MainActivity;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.Util;
import com.talriren.rsaPackages.BuyRSA.BuyRSAFragment;

import backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying RSA from the drawer: the packages and their services, the comparison, a promo code and
 * the purchase, registered only once the payment service has paid.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyRsaTest {
    private User user;
    private MainActivity_ home;
    private BuyRSAFragment buy;

    @Before
    public void openBuyRsa() throws Exception {
        TestApp.host();
        user = TestApp.account("9000001301");
        // Adds a car only when the account has none, so repeated runs on the same account reuse
        // it, then loads the user again to see the new car.
        if (user.getUsersCar().isEmpty()) {
            RsaPurchases.addCar(user, "1", "KA01AB1234");
            user = TestApp.account("9000001301");
        }
        home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        home.buy_rsa();
        // Waits both for the fragment in the container and for all three tabs, since the tab count
        // is checked separately from the fragment being present.
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BuyRSAFragment
                && ((TabLayout) home.findViewById(R.id.mPackagesTabs)).getTabCount() == 3);
        buy = (BuyRSAFragment) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View tab(int i) {
        return ((TabLayout) home.findViewById(R.id.mPackagesTabs)).getTabAt(i).getCustomView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Each table cell is a container whose first child is its text or icon view; rows and columns
     * count from the top left, with column 0 holding the service name.
     */
    private View cell(TableLayout table, int row, int column) {
        return ((ViewGroup) ((TableRow) table.getChildAt(row)).getChildAt(column)).getChildAt(0);
    }

    private int icon(View view) {
        Drawable drawable = ((ImageView) view).getDrawable();
        // Returns the resource id the drawable was created from, so icons can be compared with
        // R.drawable constants.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void packagesTheirServicesAndTheComparison() throws Exception {
        assertEquals("BASIC\nPLAN 999", text(tab(0), R.id.tv_plan_name) + " " + text(tab(0), R.id.tv_plan_price));
        assertEquals("PREMIUM\nPLAN 1999", text(tab(1), R.id.tv_plan_name) + " " + text(tab(1), R.id.tv_plan_price));
        TestApp.waitFor(() -> home.findViewById(R.id.lvPackageDetails) != null
                && ((ListView) home.findViewById(R.id.lvPackageDetails)).getAdapter() != null);
        assertEquals(3, ((ListView) home.findViewById(R.id.lvPackageDetails)).getAdapter().getCount());

        ((TabLayout) home.findViewById(R.id.mPackagesTabs)).getTabAt(2).select();
        TestApp.waitFor(() -> home.findViewById(R.id.ll_container) != null
                && ((ViewGroup) home.findViewById(R.id.ll_container)).getChildCount() > 0
                && ((TableLayout) ((ViewGroup) home.findViewById(R.id.ll_container)).getChildAt(0)).getChildCount() > 0);
        TableRow heading = (TableRow) ((TableLayout) ((ViewGroup) home.findViewById(R.id.ll_heading_container)).getChildAt(0)).getChildAt(0);
        assertEquals("BASIC ", ((TextView) heading.getChildAt(1)).getText().toString());
        assertEquals("PREMIUM ", ((TextView) heading.getChildAt(2)).getText().toString());
        // Two fixed rows, then one per service in the server's order
        TableLayout table = (TableLayout) ((ViewGroup) home.findViewById(R.id.ll_container)).getChildAt(0);
        // After the 2 fixed rows, service i sits at row i + 2: row 5 is the fourth service and row
        // 6 the fifth and last.
        assertEquals(2 + 5, table.getChildCount());
        assertEquals("FUEL DELIVERY", ((TextView) ((TableRow) table.getChildAt(5)).getChildAt(0)).getText().toString());
        assertEquals(R.drawable.hiphen, icon(cell(table, 5, 1)));                   // Basic: "No"
        assertEquals("5 litres", ((TextView) cell(table, 5, 2)).getText().toString());
        assertEquals(R.drawable.checked, icon(cell(table, 6, 2)));                  // Key lockout: Premium only
    }

    @Test
    public void promoCodeAndAPurchaseRegisteredOnlyWhenPaid() throws Exception {
        tab(0).findViewById(R.id.btn_Buy).performClick();
        View form = buy.getView();
        // 999.00 is the Basic price from tab 0, shown with two decimals.
        TestApp.waitFor(() -> text(form, R.id.tv_amount).equals("999.00"));
        EditText promo = form.findViewById(R.id.et_promo_code);
        TextView answer = form.findViewById(R.id.tv_coupon_code_response);
        promo.setText("NOSUCHCODE");
        form.findViewById(R.id.btn_promo_code_apply).performClick();
        TestApp.waitFor(() -> answer.getText().toString().equals("Invalid promo code"));
        promo.setText("rsa10");
        form.findViewById(R.id.btn_promo_code_apply).performClick();
        // 99.90 is a tenth of 999.00.
        TestApp.waitFor(() -> text(form, R.id.tv_discount).equals("99.90"));

        form.findViewById(R.id.btn_validate_car_details).performClick();
        TestApp.waitFor(() -> text(form, R.id.tv_car_transmission).equals("Manual"));
        form.findViewById(R.id.btn_validate_person).performClick();
        TestApp.waitFor(() -> text(form, R.id.et_rsa_email).equals("asha@example.com"));
        form.findViewById(R.id.btn_rsa_buy).performClick();
        Intent sheet = TestApp.started();
        String amount = sheet.getStringExtra("key_amount");
        // Worked through: 999 − 99.9 = 899.1, and 899.1 × 1.18 = 1060.938, so the sheet must
        // receive "1060.94".
        assertEquals(String.format("%.2f", (999 - 99.9) * 1.18), amount);

        // Purchases are counted before paying, so the new one is found at that index afterwards.
        int bought = TestApp.store().rsaPurchases().size();
        shadowOf(home).receiveResult(sheet, Activity.RESULT_OK, TestApp.refused());
        assertEquals(bought, TestApp.store().rsaPurchases().size());
        shadowOf(home).receiveResult(sheet, Activity.RESULT_OK, TestApp.paid(amount));
        TestApp.waitFor(() -> TestApp.dialogText().contains("RSA Subscribed"));
        Store.RsaPurchase purchase = TestApp.store().rsaPurchases().get(bought);
        // Package 1 is the Basic package bought from tab 0, and the coupon id shows that the promo
        // code was kept with the purchase.
        assertEquals("1 1", purchase.getPackageId() + " " + purchase.getCouponId());
        assertEquals("1", Util.getUser(home).getUsersCar().get(0).getRsa_package_id());
    }
}
