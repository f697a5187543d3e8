package com.beltetix.math.activity.web;

import android.view.View;

class WebActivity$4 implements View.OnLongClickListener {
    final WebActivity activity;

    WebActivity$4(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
