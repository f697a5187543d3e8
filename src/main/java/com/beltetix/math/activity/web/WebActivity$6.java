package com.beltetix.math.activity.web;

import android.view.View;

import com.jztyzybs.math.R;

class WebActivity$6 implements View.OnClickListener {
    final WebActivity activity;

    WebActivity$6(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareContent(
                activity.getString(R.string.app_name),
                activity.getString(R.string.exercise_share_text),
                "icon",
                "",
                activity.webView.getUrl(),
                ""
        );
    }
}
