/*
 * Implements WebViewCallback with empty methods, so users override only the events they need; it
 * also carries a public error flag.
 */
package com.baidu.homework.common.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * webview生命周期接口实现类
 */
public class WebViewClientAdapter implements WebViewCallback {

    /**
     * Starts false, and no method here changes it.
     */
    public boolean hasError;

    public WebViewClientAdapter() {
        this.hasError = false;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description,
                                String failingUrl) {
    }

}
