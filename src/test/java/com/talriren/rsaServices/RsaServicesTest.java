/*
 * Buys the Basic package for one car, stores a location, and opens Take assistance from the drawer
 * to request services. A service outside the package is refused in a dialog, while one inside it
 * is accepted and recorded in the store against the car and the service id. Pressing back then
 * returns to the home container.
 */
package com.talriren.rsaServices;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.AppSettings;
import com.talriren.MainActivity;
import com.talriren.MainActivity_;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.User;
import com.talriren.rsaPackages.RsaPurchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Taking assistance from the drawer: the services, a request for a car whose package holds the
 * service, and back to home.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaServicesTest {

    @Test
    public void serviceIsRequestedOnlyForACarWhosePackageHoldsIt() throws Exception {
        TestApp.host();
        User user = TestApp.account("9000001101");
        String basic = RsaPurchases.addCar(user, "2", "KA02CD5678");
        // 1178.82 equals 999 × 1.18, the Basic price times the factor the buy screen applies.
        RsaPurchases.buy(user, basic, "1", "1178.82");
        // Loads the account again after the purchase; the returned user is not needed.
        TestApp.account("9000001101");
        // A location is stored before home opens, as latitude and longitude joined by a comma.
        AppSettings.setValue(RuntimeEnvironment.getApplication(), AppSettings.PREF_LAT_LNG, "12.9352,77.6245");

        MainActivity_ home = TestApp.open(MainActivity_.class, new Intent().putExtra("NOTI_DATA", "{\"type\":\"20\"}"));
        ListView rows = home.findViewById(R.id.lvDrawerNavigation);
        View takeAssistance = rows.getAdapter().getView(MainActivity.take_assistant_drawer_position, null, rows);
        rows.performItemClick(takeAssistance, MainActivity.take_assistant_drawer_position, 0);
        // Waits until the fifth holder exists, since findViewHolderForAdapterPosition returns null
        // for a position with no bound view.
        TestApp.waitFor(() -> home.findViewById(R.id.rvServices) != null
                && ((RecyclerView) home.findViewById(R.id.rvServices)).findViewHolderForAdapterPosition(4) != null);
        RecyclerView services = home.findViewById(R.id.rvServices);
        assertEquals(5, services.getAdapter().getItemCount());
        View keyLockout = services.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("KEY LOCKOUT", ((TextView) keyLockout.findViewById(R.id.serviceTitle)).getText().toString());

        keyLockout.findViewById(R.id.hivService).performClick();
        TestApp.dialogView(R.id.btnConfirmRequest).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("This service is not in your Basic Plan"));
        // Position 0 is the service whose request is recorded with id 1, and the Basic package
        // accepts it.
        services.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.hivService).performClick();
        TestApp.dialogView(R.id.btnConfirmRequest).performClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("Towing requested: our team will call you shortly"));
        List<backend.Store.RsaServiceRequest> made = TestApp.store().rsaServiceRequests();
        // The newest request is the last in the list, so earlier requests in the shared store do
        // not affect the check.
        assertEquals(basic + " 1", made.get(made.size() - 1).getUdId() + " " + made.get(made.size() - 1).getServiceId());

        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeContainer).getVisibility());
    }
}
