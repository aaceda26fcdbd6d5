/*
 * Robolectric test that the terms, road-side-assistance terms and privacy policy fragments load
 * their pages from the server under Constants.BASE_URL. The shadow WebView only records what it is
 * asked to load. For that reason load() checks the URL, fetches the page itself and calls
 * onPageFinished on the view's own client. The test expects that call to close the fragment's
 * progress dialog.
 */
package com.talriren.termsConditions;

import android.webkit.WebView;

import com.talriren.Constants;
import com.talriren.R;
import com.talriren.TestApp;
import com.talriren.policy.PolicyFragment;
import com.talriren.policy.PolicyFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsAndPolicyTest {

    /** Does the web engine's part: fetches the page the view loads, and says when it is done. */
    private static String load(WebView web, String path) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(Constants.BASE_URL + path, url);
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as a single token.
        String page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The test asserts the dialog is showing before this call and gone after it.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return page;
    }

    @Test
    public void termsAndPolicyPagesComeFromTheServer() throws Exception {
        TestApp.signIn();
        // TestApp.show attaches the built fragment; signing in first is required before the terms
        // screen is used.
        TermsConditionFragment terms = TestApp.show(TermsConditionFragment_.builder().build());
        WebView web = terms.getView().findViewById(R.id.termsView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(load(web, "/terms.html").contains("on-demand driver"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The button reloads the same WebView with the road-side terms page.
        terms.getView().findViewById(R.id.btn_rsa).performClick();
        assertTrue(load(web, "/rsa_terms.html").contains("road-side assistance"));

        // The policy fragment is checked through the same load() helper against its own path.
        PolicyFragment policy = TestApp.show(PolicyFragment_.builder().build());
        assertTrue(load(policy.getView().findViewById(R.id.policyView), "/privacy.html").contains("Privacy Policy"));
    }
}
