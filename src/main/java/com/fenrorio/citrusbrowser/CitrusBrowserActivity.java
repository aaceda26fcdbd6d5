package com.fenrorio.citrusbrowser;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrorio.citrusbrowser.core.CitrusBrowserConfig;
import com.fenrorio.citrusbrowser.core.FlashPaymentTracker;
import com.fenrorio.citrusbrowser.core.PaymentStatus;
import com.fenrorio.citrusbrowser.listener.NavigationHandler;

/**
 * The bank's page of a card payment: loads the page CitrusBrowserConfig names into its WebView,
 * with OtpPopupFragment over it. NavigationHandler carries the popup's scripts to the page and
 * tells the popup when a page has loaded; a page whose address carries payment_status (SUCCESS
 * or FAILED) is the end of the payment, handed to FlashPaymentTracker.
 */
public class CitrusBrowserActivity extends AppCompatActivity {

    public CitrusBrowserConfig getConfig() {
        return CitrusBrowserConfig.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citrus_browser);
        WebView webView = (WebView) findViewById(R.id.browserWebViewId);
        webView.getSettings().setJavaScriptEnabled(true);
        final NavigationHandler navigationHandler = NavigationHandler.getInstance(this);
        navigationHandler.attach(webView);
        webView.addJavascriptInterface(navigationHandler, "CitrusFlashPaymentStartedAndroid");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String status = uri.isHierarchical() ? uri.getQueryParameter("payment_status") : null;
                PaymentStatus paymentStatus = null;
                if (status != null) {
                    try {
                        paymentStatus = PaymentStatus.valueOf(status);
                    } catch (IllegalArgumentException e) {
                        // A status that names no PaymentStatus leaves this a plain page.
                    }
                }
                if (paymentStatus == null) {
                    navigationHandler.onPageLoaded();
                } else {
                    FlashPaymentTracker.getInstance().notifyListeners(paymentStatus);
                }
            }
        });
        webView.loadUrl(getConfig().getUrl());

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.browserPopupId, OtpPopupFragment.newInstance(this))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        OtpPopupFragment popup = (OtpPopupFragment) getSupportFragmentManager().findFragmentById(R.id.browserPopupId);
        if (popup != null) {
            popup.onBackPressed();
        }
    }
}
