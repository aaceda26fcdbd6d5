/*
 * Shows terms pages in a WebView, and two buttons switch between the on-demand driver terms and
 * the RSA terms. Every load shows the loader first, and the onPageFinished callback from
 * DriveMeWebViewClient hides it.
 */
package com.talriren.termsConditions;

import android.webkit.WebView;
import android.widget.Button;

import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.DriveMeWebViewClient;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.terms)
public class TermsConditionFragment extends BaseFragment implements DriveMeWebViewClient.DriveMeWebViewClientListener {
    @ViewById(R.id.termsView)
    WebView webView;

    @ViewById(R.id.btn_on_demand_driver)
    Button btn_on_demand_driver;

    @ViewById(R.id.btn_rsa)
    Button btn_rsa;

    @AfterViews
    void init() {
        showLoader();
        // The first page is the driver terms. Passing this registers the fragment for
        // onPageFinished.
        new DriveMeWebViewClient(webView, Constants.BASE_URL +"/terms.html",this);
    }

    @Click(R.id.btn_on_demand_driver)
    void get_on_demand_driver_terms_and_condition() {
        // Reloads only when a different page is showing, so tapping the button for the current
        // page does not show the loader again.
        if (!webView.getUrl().equalsIgnoreCase(Constants.BASE_URL +"/terms.html")) {
            showLoader();
            new DriveMeWebViewClient(webView, Constants.BASE_URL +"/terms.html", this);
        }
    }

    @Click(R.id.btn_rsa)
    void get_rsa_terms_and_condition() {
        // Same guard as above, compared against the RSA terms URL.
        if (!webView.getUrl().equalsIgnoreCase(Constants.BASE_URL +"/rsa_terms.html")) {
            showLoader();
            new DriveMeWebViewClient(webView, Constants.BASE_URL +"/rsa_terms.html", this);
        }
    }


    @Override
    public void onPageFinished() {
        hideLoader();
    }

}
