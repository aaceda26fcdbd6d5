/*
 * Shows the privacy page from the base URL in a WebView and keeps a loader on screen from the
 * start of loading until the web view client reports through this fragment's listener callback
 * that the page has finished.
 */
package com.talriren.policy;

import android.webkit.WebView;

import com.talriren.BaseFragment;
import com.talriren.Constants;
import com.talriren.DriveMeWebViewClient;
import com.talriren.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.policy)
public class PolicyFragment extends BaseFragment implements DriveMeWebViewClient.DriveMeWebViewClientListener {

    @ViewById(R.id.policyView)
    WebView webView;


    @AfterViews
    void init() {
        showLoader();
        new DriveMeWebViewClient(webView, Constants.BASE_URL+"/privacy.html", this);
    }

    @Override
    public void onPageFinished() {
        hideLoader();
    }
}
