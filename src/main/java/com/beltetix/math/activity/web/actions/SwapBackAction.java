/*
 * Lets the page switch a TitleActivity's swap-back setting through its "enabled" flag, then calls
 * back into the page.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.base.TitleActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置及取消swap返回
 */
public class SwapBackAction extends WebAction {

    private static final String ACTION_PARAM_ENABLED = "enabled";

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) throws JSONException {
        if (activity instanceof TitleActivity) {
            // Nothing happens, not even the callback, when the host is not a TitleActivity or
            // "enabled" is absent. A non-boolean value makes getBoolean throw out of onAction.
            if (json.has(ACTION_PARAM_ENABLED)) {
                boolean enabled = json.getBoolean(ACTION_PARAM_ENABLED);
                ((TitleActivity) activity).setSwapBackEnabled(enabled);
                jsInvoker.callFunction("");
            }
        }
    }

}
