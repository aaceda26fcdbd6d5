/*
 * Checks that the offers list, filled through a presenter and a model over the REST service, shows
 * two offers, and that tapping the second opens its detail screen with two term rows. The started
 * intent is taken from the application and replayed into a freshly built detail activity, because
 * Robolectric does not launch started activities by itself.
 */
package com.talriren.offers;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.network.RestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    /** Row position's text view, once its (posted) bind has run. */
    private static String rowText(ListView list, int position, int id) throws Exception {
        TextView text = list.getAdapter().getView(position, null, list).findViewById(id);
        TestApp.waitFor(() -> text.getText().length() > 0);
        return text.getText().toString();
    }

    @Test
    public void tappedOfferOpensItsDetails() throws Exception {
        TestApp.signIn();
        TestApp.fresco(true);
        OffersListFragment fragment = OffersListFragment_.builder().build();
        // The presenter is created only for what it does to the fragment; no reference to it is
        // kept.
        new OffersListPresenter(fragment, new ServiceOffersListModel(RestClient.service()));
        ListView list = TestApp.show(fragment).getView().findViewById(R.id.offers_list_view);
        TestApp.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Night rides at day rates", rowText(list, 1, R.id.title));

        View row = list.getAdapter().getView(1, null, list);
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OfferDetailActivity_ activity = Robolectric.buildActivity(OfferDetailActivity_.class, details).setup().get();
        ListView terms = activity.findViewById(R.id.offers_details_list_view);
        TestApp.waitFor(() -> terms.getAdapter() != null);
        assertEquals(2, terms.getAdapter().getCount());
        assertEquals("Applies to the base charge and the extra time charges.",
                rowText(terms, 1, R.id.offer_details_text));
    }
}
