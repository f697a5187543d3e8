/*
 * Opens a link supplied by the page in an external browser, through SystemUtils.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.storage.SystemUtils;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用浏览器打开链接
 */
public class OpenBrowserWebAction extends WebAction {

    private static final String URL = "url";

    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
            throws JSONException {
        // A missing url makes getString throw JSONException, which propagates out of onAction to
        // its caller.
        String url = params.getString(URL);
        SystemUtils.openBrowser(url, activity);
    }
}
