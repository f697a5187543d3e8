/*
 * Splash screen that stays up for at least 400 ms from onCreate and then runs IndexLaunchTask to
 * move on.
 */
package com.beltetix.math.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;

public class InitActivity extends BaseActivity {
    private Handler handler = new Handler(Looper.getMainLooper());
    private IndexLaunchTask launchTask = new IndexLaunchTask(this);
    private long launchTime;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Recorded before setContentView, so the inflation time counts toward the 400 ms.
        this.launchTime = SystemClock.elapsedRealtime();
        setContentView((int) R.layout.activity_init);
        navigateAfterSplash();
    }

    private void navigateAfterSplash() {
        // Remaining wait, for example 400 - 150 ms already spent = 250 ms, which is posted; zero
        // or less runs the task at once.
        long elapsedRealtime = 400 - (SystemClock.elapsedRealtime() - this.launchTime);
        if (elapsedRealtime > 0) {
            this.handler.postDelayed(this.launchTask, elapsedRealtime);
        } else {
            this.launchTask.run();
        }
    }
}
