/*
 * Routes script calls from the review web view to web actions created from each call's URL. It
 * also captures the review data action so the container's answer records reach it.
 */
package com.beltetix.math.activity.practice.review;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.web.ActionFactory;
import com.beltetix.math.activity.web.actions.OralCalculateReviewGetDataAction;

import org.json.JSONException;
import org.json.JSONObject;

class WebActionHandler implements JsCallback {

    final GameReviewQuestionCalculateContainerView view;

    WebActionHandler(GameReviewQuestionCalculateContainerView view) {
        this.view = view;
    }

    @Override
    public void callJs(String url, JSONObject data, JsInvoker jsInvoker) {
        WebAction action = ActionFactory.createAction(url);
        // The action is kept on the view even while questions is still null, so a later
        // setQuestions can hand the list over.
        if (action instanceof OralCalculateReviewGetDataAction) {
            this.view.dataAction = (OralCalculateReviewGetDataAction) action;
            if (this.view.questions != null) {
                this.view.dataAction.setData(this.view.questions);
            }
        }
        // A URL with no matching action yields null and is dropped. The view's context is cast to
        // Activity, so the container must be hosted directly by an activity.
        if (action != null) {
            try {
                action.onAction((Activity) this.view.getContext(), data, jsInvoker);
            } catch (JSONException ignore) {
            }
        }
    }
}
