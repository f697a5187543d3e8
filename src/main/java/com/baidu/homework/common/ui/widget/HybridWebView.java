package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebView whose page calls native actions. The page navigates (location.href or an iframe) to
 * hybrid://ACTION?data=URL_ENCODED_JSON&callback=JS_FUNCTION; shouldOverrideUrlLoading hands the
 * action name, the params and a JsInvoker to the JsCallback, and the answer comes back as
 * javascript:JS_FUNCTION(json).
 */
public class HybridWebView extends WebView {
    public static final int REQUEST_CODE_CAMERA = 3001;
    private static final String BRIDGE_PREFIX = "hybrid://";

    private JsCallback jsCallback;
    private WebViewCallback webViewCallback;
    private boolean jsBridgeEnabled = true;
    private boolean pageCallbackEnabled = true;
    private final List<WebAction> activityResultActions = new ArrayList<WebAction>();

    public HybridWebView(Context context) {
        this(context, null);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeClient());
    }

    public void setJsCallback(JsCallback jsCallback) {
        this.jsCallback = jsCallback;
    }

    public void setPageStatusListener(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    public void setJsBridgeEnabled(boolean enabled) {
        this.jsBridgeEnabled = enabled;
    }

    public void setPageCallbackEnabled(boolean enabled) {
        this.pageCallbackEnabled = enabled;
    }

    public void setCacheEnabled(boolean enabled) {
        getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void addActivityResultAction(WebAction action) {
        activityResultActions.add(action);
    }

    public List<WebAction> getActivityResultActions() {
        return activityResultActions;
    }

    /**
     * Hands the result to the actions queued with addActivityResultAction; false when none is queued.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultActions.isEmpty() || !(getContext() instanceof ZybBaseActivity)) {
            return false;
        }
        while (!activityResultActions.isEmpty()) {
            activityResultActions.remove(0).onActivityResult((ZybBaseActivity) getContext(), this,
                    requestCode, resultCode, data);
        }
        return true;
    }

    private WebViewCallback pageCallback() {
        return pageCallbackEnabled ? webViewCallback : null;
    }

    private class BridgeClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null || !url.startsWith(BRIDGE_PREFIX)) {
                return false;
            }
            if (jsBridgeEnabled && jsCallback != null) {
                Uri uri = Uri.parse(url);
                JSONObject params;
                try {
                    String data = uri.getQueryParameter("data");
                    params = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
                } catch (JSONException e) {
                    params = new JSONObject();
                }
                jsCallback.callJs(uri.getHost(), params, new JsInvoker(uri.getQueryParameter("callback"), view));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webViewCallback instanceof WebViewClientAdapter) {
                ((WebViewClientAdapter) webViewCallback).hasError = false;
            }
            if (pageCallback() != null) {
                pageCallback().onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (pageCallback() != null) {
                pageCallback().onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webViewCallback instanceof WebViewClientAdapter) {
                ((WebViewClientAdapter) webViewCallback).hasError = true;
            }
            if (pageCallback() != null) {
                pageCallback().onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }
}
