/*
 * Calls a named JavaScript function in a WebView, passing either a JSON object or a raw argument
 * string, by loading a javascript: URL.
 */
package com.baidu.homework.common.ui.widget;

import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 执行JS回调方法
 */
public class JsInvoker {
    private WebView webView;
    private String functionName;

    JsInvoker(String functionName, WebView webView) {
        this.webView = webView;
        // An empty or null name becomes "void", so the generated call is void(...).
        if (TextUtils.isEmpty(functionName)) {
            functionName = "void";
        }
        this.functionName = functionName;
    }

    /**
     * 执行js回调方法
     * @param jsonObject
     */
    public void callFunction(JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // Example: name cb with {"a":1} loads javascript:cb({"a":1});void(0); the trailing
            // void(0) keeps the page from being replaced by the call's result.
            webView.loadUrl("javascript:" + functionName + "(" + jsonObject.toString() + ");void(0);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行js回调方法
     * @param param
     */
    public void callFunction(String param) {
        try {
            // The string is inserted verbatim, so the caller must pass valid JavaScript argument
            // text.
            webView.loadUrl("javascript:" + functionName + "(" + param + ");void(0);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
