package com.talriren;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads a page into the given WebView and tells the listener when it has finished loading.
 */
public class DriveMeWebViewClient extends WebViewClient {

    /**
     * Told when the page has finished loading; the screens hide their loader there.
     */
    public interface DriveMeWebViewClientListener {
        void onPageFinished();
    }

    private final DriveMeWebViewClientListener listener;

    public DriveMeWebViewClient(WebView webView, String url, DriveMeWebViewClientListener listener) {
        this.listener = listener;
        webView.setWebViewClient(this);
        webView.loadUrl(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished();
    }
}
