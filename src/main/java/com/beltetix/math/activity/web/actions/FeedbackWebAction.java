/*
 * Logs a statistics event, then opens the feedback SDK's FAQ screen with the feedback and FAQ
 * channel numbers taken from the page.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.baidu.ufosdk.UfoSDK;

import org.json.JSONObject;

public class FeedbackWebAction extends WebAction
{
    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
    {
        StatisticsManager.sendEventTag("GO_TO_UFO", "f", "web");
        // The page may override either channel. The constants apply only when the key is absent or
        // cannot be read as an integer.
        int feedback_channel = params.optInt("feedback_channel", 32992);
        int faq_channel = params.optInt("faq_channel", 32993);
        Intent intent = UfoSDK.getStartFaqIntent(activity);
        intent.putExtra("feedback_channel", feedback_channel);
        intent.putExtra("faq_channel", faq_channel);
        activity.startActivity(intent);
    }
}
