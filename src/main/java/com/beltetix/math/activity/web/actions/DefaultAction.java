/*
 * Fallback handler that answers the page with {callResult: false}, so the page learns the
 * requested action was not handled.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultAction extends WebAction
{
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
            throws JSONException
    {
        // Without a callback nothing is sent. A JSONException from put propagates to the caller.
        if (callback != null)
            callback.callFunction(new JSONObject().put("callResult", false));
    }
}
