/*
 * Supplies a list of oral-calculation questions to a web page, whichever arrives first: the data
 * or the page's request. If setData comes first, the questions, timeout and mode are stored and
 * onAction answers at once. If onAction comes first, its callback, params and activity are stored,
 * and the next setData answers through them.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.common.net.model.v1.PracticeQuestions.QuestionsItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OralCalculateGetDataAction extends WebAction {

    Logger log = Logger.getLogger("OralCalculateGetDataAction");

    private List<QuestionsItem> questions;
    private int questionTimeout;
    private int mode;
    private JsInvoker callback;
    private JSONObject params;
    private Activity activity;

    /**
     * Stores the data and answers at once when a page request is already waiting. Each later call
     * with non-null data answers the same stored callback again.
     */
    public void setData(List<QuestionsItem> path, int timeout, int mode) {
        questions = path;
        questionTimeout = timeout;
        this.mode = mode;
        log.debug("setting data");
        // A null list is stored but sends nothing, so a pending request keeps waiting.
        if (path != null && activity != null && params != null && callback != null) {
            log.debug("feed fe data");
            JSONObject json = translateJson(path, timeout, mode);
            callback.callFunction(json);
        }
    }

    /**
     * Two-argument form that uses mode 0.
     */
    public void setData(List<QuestionsItem> path, int timeout) {
        setData(path, timeout, 0);
    }

    public void onAction(Activity activity, JSONObject params, JsInvoker callback) {
        // While data is still missing, the request is parked until setData is called.
        if (questions == null) {
            log.debug("no data received, wait for data");
            this.params = params;
            this.callback = callback;
            this.activity = activity;
        } else {
            JSONObject json = translateJson(questions, questionTimeout, mode);
            callback.callFunction(json);
        }
    }

    private JSONObject translateJson(List<QuestionsItem> questions, int timeout, int mode) {
        JSONObject dataJson = null;

        if (questions != null) {
            JSONArray array = new JSONArray();
            // Each question becomes {qid, type, content, answer}. One that fails to serialize is
            // dropped, so the array can be shorter than the list.
            for (QuestionsItem question : questions) {
                JSONObject json = new JSONObject();
                try {
                    json.put("qid", question.tid);
                    json.put("type", question.qType);
                    json.put("content", question.question);
                    json.put("answer",translateAnswer(question.answer));
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }

                if (json != null) {
                    array.put(json);
                }
            }

            // The wrapper carries the array with the timeout as answerOverTime and the mode.
            dataJson = new JSONObject();
            try {
                dataJson.put("exerciseList",array);
                dataJson.put("answerOverTime",timeout);
                dataJson.put("mode",mode);
            } catch (JSONException e) {
                e.printStackTrace();
                dataJson = null;
            }
        }

        return dataJson;
    }

    /**
     * Splits a comma-separated answer, so "12,5" becomes ["12","5"]. An empty answer yields null,
     * and putting null leaves the answer key out of that question.
     */
    private JSONArray translateAnswer(String answer) {
        JSONArray array = null;
        if (!TextUtils.isEmpty(answer)) {
            String[] s = answer.split(",");
            array = new JSONArray();
            for (String ss : s) {
                array.put(ss);
            }
        }
        return array;
    }
}
