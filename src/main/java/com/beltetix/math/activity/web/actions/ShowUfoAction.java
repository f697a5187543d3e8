/*
 * Opens the UfoSDK FAQ or feedback screens for the page. The intent is tagged with the two channel
 * numbers read from the JSON, and a statistic is reported before the screen starts.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.baidu.ufosdk.UfoSDK;

import org.json.JSONObject;

public class ShowUfoAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        int feedbackChannel = json.optInt("feedbackChannel");
        int faqChannel = json.optInt("faqChannel");
        int type = json.optInt("type");
        // optInt returns 0 for a missing key, so both channels must be present and non-zero.
        // Otherwise nothing opens and no statistic is sent.
        if (feedbackChannel == 0 || faqChannel == 0) {
            return;
        }
        Intent intent = null;
        // type 1 opens the feedback list and 2 the feedback input screen. A type of 0, a missing
        // type or any other value opens the FAQ screen.
        switch (type) {
            case 0:
                intent = UfoSDK.getStartFaqIntent(activity);
                break;
            case 1:
                intent = UfoSDK.getFeedbackListIntent(activity);
                break;
            case 2:
                intent = UfoSDK.getFeedbackInputIntent(activity);
                break;
            default:
                intent = UfoSDK.getStartFaqIntent(activity);
                break;
        }
        StatisticsManager.reportStateTags("GO_TO_UFO", "f", "web");
        intent.putExtra("feedback_channel", feedbackChannel);
        intent.putExtra("faq_channel", faqChannel);

        activity.startActivity(intent);
    }

}
