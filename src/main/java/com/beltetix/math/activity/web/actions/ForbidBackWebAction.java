/*
 * Locks the current web page against back navigation by setting the back-intercept flag on its
 * WebActivity host.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.web.WebActivity;

import org.json.JSONObject;

public class ForbidBackWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker callback) {
        // Hosts other than WebActivity ignore the call. Nothing in this action clears the flag
        // again.
        if (activity instanceof WebActivity) {
            // 锁定当前页面，禁用返回
            ((WebActivity) activity).setBackIntercepted(true);
        }
    }
}
