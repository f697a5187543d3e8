package com.baidu.homework.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An action that a page in a HybridWebView calls by name; it answers through the JsInvoker.
 */
public abstract class WebAction {
    private static int nextRequestCode = 5000;

    /**
     * True when the subclass overrides onActivityResult, so hosts queue it for their results.
     */
    public boolean isNeedOnActiviyResult;

    public WebAction() {
        try {
            isNeedOnActiviyResult = getClass().getMethod("onActivityResult", ZybBaseActivity.class, WebView.class,
                    int.class, int.class, Intent.class).getDeclaringClass() != WebAction.class;
        } catch (NoSuchMethodException e) {
            isNeedOnActiviyResult = false;
        }
    }

    public static synchronized int generateRequestCode() {
        return nextRequestCode++;
    }

    public abstract void onAction(Activity activity, JSONObject params, JsInvoker jsInvoker) throws JSONException;

    public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode, int resultCode, Intent data) {
    }
}
