package com.fenrorio.citrusbrowser.listener;

import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the OTP popup and the bank's page in CitrusBrowserActivity: performAction carries the
 * popup's scripts and requests to the page's WebView, and the page's events go to the listeners.
 * The host adds it to the page as the JavaScript object CitrusFlashPaymentStartedAndroid.
 */
public class NavigationHandler {

    public enum NavigationAction {
        /** Runs the script ("javascript:...") in the page. */
        LOAD_URL,
        /** Gives the page back the screen. */
        SHOW_WEBVIEW,
        GO_BACK,
        /** Runs a script that reports an element's display style to citiCardViewVisibility. */
        CHECK_CITI_OTP2_VIEW_VISIBILITY
    }

    private static NavigationHandler instance;

    private final List<OtpEventListener> listeners = new ArrayList<>();
    private WebView webView;

    private NavigationHandler() {
    }

    public static synchronized NavigationHandler getInstance(Context context) {
        if (instance == null) {
            instance = new NavigationHandler();
        }
        return instance;
    }

    /** The host's page; the listeners of an earlier page are dropped. */
    public synchronized void attach(WebView webView) {
        this.webView = webView;
        listeners.clear();
    }

    public synchronized void addListener(OtpEventListener listener) {
        listeners.add(listener);
    }

    public void performAction(NavigationAction action, String js) {
        if (webView == null) {
            return;
        }
        switch (action) {
            case LOAD_URL:
            case CHECK_CITI_OTP2_VIEW_VISIBILITY:
                webView.loadUrl(js);
                break;
            case SHOW_WEBVIEW:
                webView.setVisibility(View.VISIBLE);
                webView.requestFocus();
                break;
            case GO_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
        }
    }

    /** The host's page finished loading. */
    public void onPageLoaded() {
        for (OtpEventListener listener : listeners()) {
            listener.startTimer();
        }
    }

    /** Called by the page's script, off the main thread. */
    @JavascriptInterface
    public void citiCardViewVisibility(String visibility) {
        for (OtpEventListener listener : listeners()) {
            listener.onVisibilityChanged(visibility);
        }
    }

    private synchronized List<OtpEventListener> listeners() {
        return new ArrayList<>(listeners);
    }
}
