/*
 * Decides which screen follows the splash, opens it with a fade and closes InitActivity.
 * InitActivity either runs it directly or posts it to its main-thread handler once the splash time
 * has passed.
 */
package com.beltetix.math.activity;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.activity.guide.GuideVideoActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.base.CommonPreference;

class IndexLaunchTask implements Runnable {
    final InitActivity activity;

    IndexLaunchTask(InitActivity initActivity) {
        this.activity = initActivity;
    }

    public void run() {
        // The first start shows the video guide, whose chain ends on the index.
        if (PreferenceUtils.getBoolean(CommonPreference.GUIDE_HAS_SHOWED)) {
            this.activity.startActivity(IndexActivity.Companion.createClearTopIntent(this.activity));
        } else {
            // The flag is stored before the guide starts, so the next launch goes straight to the
            // index even if the guide is left early.
            PreferenceUtils.putBoolean(CommonPreference.GUIDE_HAS_SHOWED, true);
            this.activity.startActivity(GuideVideoActivity.createIntent(this.activity));
        }
        // android.R.anim.fade_in, android.R.anim.fade_out
        this.activity.overridePendingTransition(17432576, 17432577);
        this.activity.finish();
    }
}
