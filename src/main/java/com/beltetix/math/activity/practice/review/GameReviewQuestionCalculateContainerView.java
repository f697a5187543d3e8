/*
 * Layout wrapping a hybrid web view that renders answer records. It joins two inputs that can
 * arrive in either order. setQuestions supplies the records, and WebActionHandler supplies the
 * data action when the page script asks for data. Whichever side arrives second forwards the
 * stored list to the action.
 */
package com.beltetix.math.activity.practice.review;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.practice.AnswerRecord;
import com.beltetix.math.activity.web.actions.OralCalculateReviewGetDataAction;

import java.util.List;

public class GameReviewQuestionCalculateContainerView extends RelativeLayout {

    protected HybridWebView webView;
    OralCalculateReviewGetDataAction dataAction;
    List<AnswerRecord> questions;

    public GameReviewQuestionCalculateContainerView(Context context) {
        super(context);
    }

    public GameReviewQuestionCalculateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameReviewQuestionCalculateContainerView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The web view only exists after inflation, so the script callback and the subclass hook
        // are wired here rather than in the constructors.
        webView = (HybridWebView) findViewById(R.id.game_review_calculate_web_view);
        webView.setJsCallback(new WebActionHandler(this));
        onWebViewReady();
    }

    /**
     * Subclasses override this to act once webView is set; it runs right after the script callback
     * is attached.
     */
    protected void onWebViewReady() {
        // do nothing
    }

    public void setQuestions(List<AnswerRecord> list) {
        // Only the first non-null list is kept; later calls, and calls with null, are ignored. If
        // the page has not yet requested data, the list waits in questions for WebActionHandler.
        if (this.questions == null && list != null) {
            this.questions = list;
            if (this.dataAction != null) {
                this.dataAction.setData(list);
            }
        }
    }
}
