package com.beltetix.math.activity;

import com.beltetix.math.activity.index.IndexActivity;

class IndexLaunchTask implements Runnable {
    final InitActivity activity;

    IndexLaunchTask(InitActivity initActivity) {
        this.activity = initActivity;
    }

    public void run() {
        this.activity.startActivity(IndexActivity.Companion.createClearTopIntent(this.activity));
        // android.R.anim.fade_in, android.R.anim.fade_out
        this.activity.overridePendingTransition(17432576, 17432577);
        // Finishing here keeps the splash out of the back stack once the index is open.
        this.activity.finish();
    }
}
