/*
 * Review container variant that leaves the web-view-ready hook empty. It adds a call that loads a
 * bundled result page from the app's assets into the inherited web view.
 */
package com.beltetix.math.activity.practice.review;

import android.content.Context;
import android.util.AttributeSet;

public class GamePVEReviewQuestionCalculateContainerView extends GameReviewQuestionCalculateContainerView {

    public GamePVEReviewQuestionCalculateContainerView(Context context) {
        super(context);
    }

    public GamePVEReviewQuestionCalculateContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GamePVEReviewQuestionCalculateContainerView(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onWebViewReady() {
    }

    /**
     * Call this only after inflation, because webView is assigned in the parent's onFinishInflate
     * and is null before that.
     */
    public void loadResultPage() {
        this.webView.loadUrl("file:///android_asset/OralArithmeticPVE/OralArithmeticResult-1.html");
    }
}
