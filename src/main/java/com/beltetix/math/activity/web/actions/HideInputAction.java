/*
 * Hides the soft keyboard for the hosting activity when the page asks. Nothing is read from
 * params, and no reply is sent.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.storage.KeyboardUtils;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

public class HideInputAction extends WebAction
{
    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
    {
        KeyboardUtils.hideSoftInput(activity);
    }
}
