/*
 * Dialog that shows terms pages in a WebView, first BASE_URL + "/terms.html", then either that
 * page or BASE_URL + "/rsa_terms.html" as its two buttons are pressed. The constructor sets the
 * layout, onCreate widens the window and wires the views, and each page change hands the WebView
 * and its URL to a new DriveMeWebViewClient. A change is skipped when the WebView's current URL
 * already equals the target, compared without regard to case.
 */
package com.talriren;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

public class TermsAlertDialog extends Dialog implements View.OnClickListener, DriveMeWebViewClient.DriveMeWebViewClientListener {
    private WebView webView;

    /**
     * Required by the listener interface; finishing a page triggers nothing here.
     */
    @Override
    public void onPageFinished() {

    }

    public TermsAlertDialog(Context context) {
        super(context);
        /** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must follow requestWindowFeature, since Android throws if a window feature is requested
        // after content is set.
        setContentView(R.layout.terms);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the current attributes and overrides only width and height, so the dialog spans
        // the screen width and is as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // Must run before the client is created below, because it is what assigns webView.
        initializeViews();
        new DriveMeWebViewClient(webView, Constants.BASE_URL + "/terms.html", TermsAlertDialog.this);
    }


    private void get_rsa_terms_and_condition() {
        // getUrl can be null before anything has loaded; equalsIgnoreCase(null) is false, so the
        // RSA page is then loaded.
        if (!(Constants.BASE_URL + "/rsa_terms.html").equalsIgnoreCase(webView.getUrl())) {
            new DriveMeWebViewClient(webView, Constants.BASE_URL + "/rsa_terms.html", TermsAlertDialog.this);
        }
    }

    private void get_on_demand_driver_terms_and_condition() {
        // The same check against the default terms page, so pressing this button while that page
        // is showing reloads nothing.
        if (!(Constants.BASE_URL + "/terms.html").equalsIgnoreCase(webView.getUrl())) {
            new DriveMeWebViewClient(webView, Constants.BASE_URL + "/terms.html", TermsAlertDialog.this);
        }
    }


    private void initializeViews() {
        Button btn_on_demand_driver = (Button) findViewById(R.id.btn_on_demand_driver);
        Button btn_rsa = (Button) findViewById(R.id.btn_rsa);
        webView = (WebView) findViewById(R.id.termsView);
        btn_rsa.setOnClickListener(this);
        btn_on_demand_driver.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only these two buttons are registered with this listener; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_on_demand_driver:
                get_on_demand_driver_terms_and_condition();
                break;
            case R.id.btn_rsa:
                get_rsa_terms_and_condition();
                break;
        }

    }
}
