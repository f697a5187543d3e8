/*
 * Callbacks for a WebView's page-start, page-finish and load-error events, each given the WebView
 * plus the URL or error details.
 */
package com.baidu.homework.common.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * webview生命周期
 */
public interface WebViewCallback {

    public void onPageStarted(WebView webView, String url, Bitmap favicon);

    public void onPageFinished(WebView webView, String url);

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

}
