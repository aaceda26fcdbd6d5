/*
 * Opens the home screen, MainActivity_, and checks the first-ride notice, the helpline call, SOS,
 * the drawer rows and the order of back presses after an RSA deep link. Each test first signs an
 * account in through TestApp and stores a location. The screens started are read back through
 * TestApp.started and the dialog text through TestApp.dialogText; waits go through
 * TestApp.waitFor.
 */
package com.talriren;

import android.content.Intent;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.fareChart.FareChartFragment;
import com.talriren.offers.OffersListFragment;
import com.talriren.policy.PolicyFragment;
import com.talriren.rsaMyAccount.RSAMyAccountFragment;
import com.talriren.rsaPackages.BuyRSA.BuyRSAFragment;
import com.talriren.termsConditions.TermsConditionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The home screen's own jobs: the first-ride notice, SOS, the helpline, the drawer, exit and the
 * RSA deep link.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The signed-in account; its id keys the SOS contact that the first test stores.
     */
    private User user;

    /**
     * Every test needs a host, a signed-in account and a stored location before the home screen
     * opens. The location is kept as a latitude,longitude string.
     */
    @Before
    public void signIn() {
        TestApp.host();
        user = TestApp.account("9000000601");
        AppSettings.setValue(RuntimeEnvironment.getApplication(), AppSettings.PREF_LAT_LNG, "12.9352,77.6245");
    }

    /** MainActivity as sign-in opens it. */
    private MainActivity_ home(String firstRide, Intent intent) {
        // Every launch carries a notification of type 20 with no details, plus first_ride, which
        // is yes for the notice test and no elsewhere.
        return TestApp.open(MainActivity_.class, intent.putExtra("NOTI_DATA", "{\"type\":\"20\",\"details\":[]}")
                .putExtra("first_ride", firstRide));
    }

    /** Taps the drawer row with the id. */
    private void tap(MainActivity_ home, int rowId) {
        ListView rows = home.findViewById(R.id.lvDrawerNavigation);
        // Each row is built from the adapter with no view to reuse and matched on its view id. The
        // position is passed as both the position and the id to performItemClick.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (row.getId() == rowId) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
        // Reached only when no row has the id.
        fail("no drawer row " + rowId);
    }

    /** Taps the drawer row; returns the screen the container shows once it has loaded. */
    private Fragment drawer(MainActivity_ home, int rowId) throws Exception {
        tap(home, rowId);
        // Waits until no dialog shown so far is still showing, so the container's fragment is read
        // only after any such dialog is gone.
        TestApp.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void firstRideNoticeHelplineAndSos() throws Exception {
        // One contact is stored, which the SOS message later counts as 1 contact.
        TestApp.store().addSosContact(user.getUserId(), "Ravi", "Brother", "9123456780");
        MainActivity_ home = home("yes", new Intent());
        // With first_ride set to yes, the notice dialog appears as soon as the screen opens.
        assertTrue(TestApp.dialogText().contains("free road-side assistance"));

        home.findViewById(R.id.call_icon).performClick();
        assertEquals("tel:5550100100", TestApp.started().getData().toString());
        // SOS is sent on a long click, not a plain one.
        home.findViewById(R.id.sos_icon).performLongClick();
        TestApp.waitFor(() -> TestApp.dialogText().contains("SOS sent to 1 contact"));
    }

    @Test
    public void drawerRowsOpenTheirScreens() throws Exception {
        // IS_LOCAL is set to local before the home screen opens.
        AppSettings.setValue(RuntimeEnvironment.getApplication(), "IS_LOCAL", "local");
        MainActivity_ home = home("no", new Intent());
        assertTrue(drawer(home, R.id.fare_chart) instanceof FareChartFragment);
        assertTrue(drawer(home, R.id.offer) instanceof OffersListFragment);
        assertTrue(drawer(home, R.id.buy_rsa) instanceof BuyRSAFragment);
        assertTrue(drawer(home, R.id.my_rsa_account) instanceof RSAMyAccountFragment);
        // Terms and policy are waited for directly by their fragment type rather than through
        // drawer().
        tap(home, R.id.terms);
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TermsConditionFragment);
        tap(home, R.id.policy);
        TestApp.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PolicyFragment);
        // The share, rate and assistance rows leave the container alone. Share and rate start
        // other screens, read back by TestApp.started, while assistance shows a dialog because
        // this account has bought no RSA.
        tap(home, R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, TestApp.started().getAction());
        tap(home, R.id.rate);
        assertEquals("market://details?id=com.talriren", TestApp.started().getData().toString());
        tap(home, R.id.take_assistance);
        assertTrue(TestApp.dialogText().contains("No RSA is bought"));
    }

    @Test
    public void rsaLinkOpensThePackagesAndBackOnHomeAsksToExit() throws Exception {
        // Each RSA link, sent as a browsable view intent, must resolve to MainActivity_.
        for (String link : usable_constants.rsa_links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            assertEquals(MainActivity_.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        }
        MainActivity_ home = home("no", new Intent(Intent.ACTION_VIEW, Uri.parse("talriren://rsa")));
        // heightValue reaches 1 once the RSA link has been handled.
        TestApp.waitFor(() -> home.homeFragment.heightValue == 1);
        // Back is handled in steps: the first press hides the Citrus container and the second
        // restores the home title. The third sets heightValue back to 0, and only the fourth asks
        // to exit.
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.containerCitrus).getVisibility());
        home.onBackPressed();
        assertEquals("D R I V I F Y", ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.onBackPressed();
        assertEquals(0, home.homeFragment.heightValue);
        home.onBackPressed();
        assertTrue(TestApp.dialogText().contains("Are you sure you want to exit?"));
    }
}
