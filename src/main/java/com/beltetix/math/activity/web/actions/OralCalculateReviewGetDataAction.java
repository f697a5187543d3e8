/*
 * Supplies answered questions to a review web page. Data from setData and the page's request can
 * arrive in either order, and the reply is sent once both are present. Each AnswerRecord becomes
 * {question, answer, userAnswer}, and the records are wrapped as {data: [...]}.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.practice.AnswerRecord;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OralCalculateReviewGetDataAction extends WebAction {

    Logger log = Logger.getLogger("OralCalcRevGetDataAction");

    private List<AnswerRecord> items;
    private JsInvoker callback;
    private JSONObject params;
    private Activity activity;

    /**
     * Answers a request that is already waiting. A null list is stored but sends nothing.
     */
    public void setData(List<AnswerRecord> items) {
        this.items = items;
        log.debug("setting data");
        if (items != null && activity != null && params != null && callback != null) {
            log.debug("feed fe data");
            JSONObject json = translateJson(items);
            callback.callFunction(json);
        }
    }

    public void onAction(Activity activity, JSONObject params, JsInvoker callback) {
        // While data is still missing, the callback, params and activity are kept for the next
        // setData.
        if (items == null) {
            log.debug("no data received, wait for data");
            this.params = params;
            this.callback = callback;
            this.activity = activity;
        } else {
            JSONObject json = translateJson(items);
            callback.callFunction(json);
        }
    }

    private JSONObject translateJson(List<AnswerRecord> list) {
        JSONObject dataJson = null;
        if (list != null) {
            JSONArray array = new JSONArray();
            for (AnswerRecord item : list) {
                // A record that fails to serialize is skipped instead of failing the whole reply.
                JSONObject itemJson = new JSONObject();
                try {
                    itemJson.put("question", item.question.question);
                    itemJson.put("answer", translateAnswer(item.question.answer));
                    itemJson.put("userAnswer", translateAnswer(item.userAnswer));
                } catch (JSONException e) {
                    e.printStackTrace();
                    itemJson = null;
                }

                if (itemJson != null) {
                    array.put(itemJson);
                }
            }

            dataJson = new JSONObject();
            try {
                dataJson.put("data", array);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJson = null;
            }
        }
        return dataJson;
    }

    /**
     * Comma-separated answers become arrays, so "3,4" gives ["3","4"]. An empty or null answer
     * becomes a single placeholder entry, so a blank user answer still appears in the review.
     */
    private JSONArray translateAnswer(String answer) {
        JSONArray array;
        if (!TextUtils.isEmpty(answer)) {
            String[] s = answer.split(",");
            array = new JSONArray();
            for (String ss : s) {
                array.put(ss);
            }
        } else {
            array = new JSONArray();
            array.put("未填写");
        }
        return array;
    }
}
