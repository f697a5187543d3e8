/*
 * Opens an in-app scheme URL on request from a web page and tells the page whether it opened. The
 * URL comes from the "protocolString" parameter and goes to SchemeRouter.openSchemeUrl, and the
 * page gets {"result": true} or {"result": false} back.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.SchemeRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class APPJumpProtocolAction extends WebAction {
    private static final String PARAM = "protocolString";
    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker returnCallback) {
        try {
            // The page gets a false result unless there is a live activity and the key is present.
            if (activity != null && params.has(PARAM)) {
                String url = params.getString(PARAM);
                boolean result = SchemeRouter.openSchemeUrl(activity, url);
                if (result) {
                    returnCallback.callFunction(new JSONObject().put("result", true));
                } else {
                    returnCallback.callFunction(new JSONObject().put("result", false));
                }
            } else {
                returnCallback.callFunction(new JSONObject().put("result", false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
