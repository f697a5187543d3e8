/*
 * Forwards a statistics event from the page to StatisticsManager: either the "action" name alone,
 * or the name with tags flattened from the "params" object.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.widget.JsInvoker;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StatWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) throws JSONException {
        // Without an "action" key nothing is reported.
        if (json != null && json.has("action")) {
            String action = json.getString("action");
            String[] statParams = null;
            if (json.has("params")) {
                JSONObject paramsJson = json.getJSONObject("params");
                // key and value alternate in the array
                statParams = new String[paramsJson.length() * 2];
                // Example: params {"a":"1","b":"2"} gives ["a","1","b","2"]. An empty params
                // object still makes a non-null empty array, so reportStateTags is called rather
                // than reportState.
                int j = 0;
                Iterator<String> iter = paramsJson.keys();
                while (iter.hasNext()) {
                    final String key = iter.next();
                    statParams[j++] = key;
                    statParams[j++] = paramsJson.getString(key);
                }
            }
            if (statParams == null) {
                StatisticsManager.reportState(action);
            } else {
                StatisticsManager.reportStateTags(action, statParams);
            }
        }
    }
}
