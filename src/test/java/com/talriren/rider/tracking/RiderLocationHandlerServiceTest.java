/*
 * Hands location fixes to the tracking intent service, built through Robolectric, and reads the
 * stored rows back through the DAO in order of the rider time column. Two fixes are stored, and an
 * intent with no location extra adds none, so the count stays at two.
 */
package com.talriren.rider.tracking;

import android.content.Intent;
import android.location.Location;

import com.talriren.rider.tracking.db.FetchUserDBDAO;
import com.talriren.rider.tracking.db.RiderTable;
import com.talriren.rider.tracking.db.UserRidePOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** A location fix handed to the tracking service is kept in the ride track and read back. */
@RunWith(RobolectricTestRunner.class)
public class RiderLocationHandlerServiceTest {

    private void deliver(double lat, double lng) {
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The service reads the fix from this extra; an intent without it is the empty case below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RiderLocationHandlerService.class)
                .putExtra("com.google.android.location.LOCATION", fix);
        Robolectric.buildIntentService(RiderLocationHandlerService.class, intent).create().handleIntent();
    }

    @Test
    public void fixesAreStoredThroughTheProviderAndReadBackInOrder() {
        deliver(18.5913, 73.7389);
        deliver(18.5204, 73.8567);
        // An intent without a fix stores nothing.
        Robolectric.buildIntentService(RiderLocationHandlerService.class, new Intent()).create().handleIntent();

        List<UserRidePOJO> track = FetchUserDBDAO.getUserDrivenData(RuntimeEnvironment.getApplication(),
                null, null, null, RiderTable.COL_RIDER_TIME);
        assertEquals(2, track.size());
        assertEquals(7, track.get(0).userRideID);
        // Ordering by time puts the first delivered fix first, so row 0 holds the first latitude
        // and row 1 the second longitude.
        assertEquals(18.5913, track.get(0).userRideLatitude, 1e-9);
        assertEquals(73.8567, track.get(1).userRideLongitude, 1e-9);
    }
}
