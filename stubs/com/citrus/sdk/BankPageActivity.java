// Stand-in for the outside Citrus payment SDK's bank page of a net-banking payment.
package com.citrus.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The bank's page the payment SDK shows over its host while a net-banking payment moves: the
 * intent's address in a WebView. It closes when a page carries payment_status, the bank's
 * answer, or when the rider presses Back; CitrusClient answers the payment then.
 */
public class BankPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (Uri.parse(url).getQueryParameter("payment_status") != null) {
                    finish();
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }
}
