package com.beltetix.math.activity.web;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

class WebActivity$2 implements JsCallback {
    final WebActivity activity;

    WebActivity$2(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callJs(String methodName, JSONObject parameters, JsInvoker invoker) {
        WebAction action = ActionFactory.createAction(methodName);
        if (action != null) {
            if (action.isNeedOnActiviyResult) {
                activity.pendingActivityResults.add(action);
            }

            try {
                action.onAction(activity, parameters, invoker);
            } catch (JSONException e) {
                activity.pendingActivityResults.remove(action);
            }
        }
    }
}
