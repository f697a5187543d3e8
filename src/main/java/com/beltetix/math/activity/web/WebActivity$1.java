package com.beltetix.math.activity.web;

import android.view.View;

class WebActivity$1 implements View.OnClickListener {
    final WebActivity activity;

    WebActivity$1(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.webView.reload();
    }
}
