/*
 * Shows the fare-chart fragment with a presenter over the REST service model, waits until the
 * chart's scroll view turns visible, and compares the day and night time bands and rate lines with
 * the texts built from the server's fare data.
 */
package com.talriren.fareChart;

import android.view.View;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FareChartTest {

    /**
     * Reads the text of a TextView under root as a String, for the equality checks.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void chartShowsTheDayAndNightRatesTheServerSends() throws Exception {
        TestApp.signIn();
        FareChartFragment fragment = FareChartFragment_.builder().build();
        new FareChartPresenter(fragment, new ServiceFareChartModel(RestClient.service()));
        View root = TestApp.show(fragment).getView();
        // The scroll view stays hidden until the fare data arrives, so its visibility marks the
        // point where the labels have been filled.
        TestApp.waitFor(() -> root.findViewById(R.id.scroll_fare).getVisibility() == View.VISIBLE);

        assertEquals("06:00 AM to 10:00 PM", text(root, R.id.day_time_allocation));
        assertEquals("Rs.50 for every 30 minutes of driver usage time after first 120 minutes.",
                text(root, R.id.daytime_time));
        assertEquals("10:00 PM to 06:00 AM", text(root, R.id.night_time_allocation));
        assertEquals("Rs.349 (base charge) for the first 120 minutes starting from the driver arrival time.",
                text(root, R.id.nighttime_play));
    }
}
