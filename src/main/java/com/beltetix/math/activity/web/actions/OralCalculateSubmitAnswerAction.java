/*
 * Turns a web page's answer submission into a callback. onAction joins the "answer" JSON array
 * into one comma-separated string through translateAnswer, then passes that string and the "index"
 * value to the SubmitListener set by setSubmitListener. When no listener is set, the submission is
 * dropped.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OralCalculateSubmitAnswerAction extends WebAction {

    private SubmitListener submitListener;

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    private void notifySubmitAnswer(String answer, int index) {
        if (submitListener != null) {
            submitListener.onSubmit(answer, index);
        }
    }

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) throws JSONException {
        // translateAnswer runs before getInt("index"), so a missing or non-integer index throws
        // JSONException out of onAction after the answer is built, and the listener is not called.
        notifySubmitAnswer(translateAnswer(json), json.getInt("index"));
    }

    /**
     * Returns null when json is null or "answer" is missing or not an array, since the
     * JSONException is caught. Returns "" for an empty array. Otherwise it joins each element's
     * string form with commas, e.g. [3, "x", 5] gives "3,x,5".
     */
    private String translateAnswer(JSONObject json) {
        String answer = null;
        if (json != null) {
            try {
                JSONArray answerArray = json.getJSONArray("answer");
                if (answerArray != null) {
                    if (answerArray.length() > 0) {
                        StringBuilder sBuilder = new StringBuilder();
                        for (int i = 0; i < answerArray.length(); i++) {
                            sBuilder.append(answerArray.get(i));
                            // The comma goes only between elements, so a one-element array [7]
                            // gives "7" with no trailing comma.
                            if (i != answerArray.length() - 1) {
                                sBuilder.append(",");
                            }
                        }
                        answer = sBuilder.toString();
                    } else {
                        answer = "";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return answer;
    }

    public interface SubmitListener {
        public void onSubmit(String answer, int index);
    }

}
