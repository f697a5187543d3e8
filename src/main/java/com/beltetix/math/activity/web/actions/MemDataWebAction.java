/*
 * Keeps string key-value pairs for web pages in memory on a BaseActivity, either in that
 * activity's own map or in a map shared across activities.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.base.BaseActivity;

import org.json.JSONObject;

/**
 * memData 数据存储 key-value
 * op 操作类型, set:赋值，get:取值
 * k  key
 * v  value
 */
public class MemDataWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, final JsInvoker callback) {
        // Hosts that are not a BaseActivity ignore the call and send no reply.
        if (activity instanceof BaseActivity) {
            String op = params.optString("op");
            android.support.v4.util.ArrayMap<String, String> mem = null;
            // Only g equal to the string "true" selects the shared map. Anything else, including a
            // missing g, uses this activity's own map.
            if ("true".equals(params.optString("g"))) {
                mem = BaseActivity.getSharedValues();
            } else {
                mem = ((BaseActivity) activity).getInstanceValues();
            }
            if ("set".equals(op)) {
                String k = params.optString("k");
                String v = params.optString("v");
                // optString returns an empty string, not null, for a missing k or v. So such a set
                // still stores an entry.
                if (k != null && v != null) {
                    mem.put(k, v);
                }
            } else if ("get".equals(op)) {
                String k = params.optString("k");
                if (k != null) {
                    try {
                        // If k has no entry, put with a null value leaves result out of the reply,
                        // and the page receives an empty object.
                        callback.callFunction(new JSONObject().put("result", mem.get(k)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
