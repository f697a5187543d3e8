/*
 * Runs the update prompt at the page's request. The prompt's integer result goes back to the page
 * as a JSON object with a single "result" field.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.prompt.Prompt;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCheckAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject json, final JsInvoker returnCallback) {

        Prompt.show(activity, false, false, new Callback<Integer>() {
            @Override
            public void callback(Integer result) {
                // Without a JsInvoker the prompt still runs, and its result is dropped.
                if (returnCallback != null) {
                    try {
                        returnCallback.callFunction(new JSONObject().put("result",
                                result));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
