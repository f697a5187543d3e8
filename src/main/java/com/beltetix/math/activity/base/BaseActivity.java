/*
 * Base for the app's activities: on resume it registers itself as the current activity and, unless
 * shouldTrackPage returns false, reports page statistics on resume and pause. It also lazily
 * creates a loading dialog and value maps, throttles repeated actions and defers code until login.
 * requireLogin stores its callback under a new request code and starts the login screen for a
 * result; onActivityResult runs that callback when the same code comes back with the user logged
 * in.
 */
package com.beltetix.math.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.base.Callback;
import com.baidu.homework.base.DismissCallback;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.user.LoginManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class BaseActivity extends ZybBaseActivity {
    /**
     * Static, so one map is shared by every BaseActivity in the process and outlives any single
     * activity; instanceValues belongs to one activity and is dropped in onDestroy.
     */
    private static ArrayMap<String, String> sSharedValues;
    private ArrayMap<String, String> instanceValues;
    private CommonDialogHelper loadingDialog;
    private IUiListener tencentListener;
    public long throttleIntervalMs = 300;
    private long lastRunTime;
    private int nextRequestCode = 16;
    private SparseArray<DismissCallback> pendingLogins = new SparseArray();

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void onResume() {
        super.onResume();
        BaseApplication.setCurrentActivity(this);
        if (shouldTrackPage()) {
            StatisticsManager.onResume(this);
        }
    }

    protected void onPause() {
        super.onPause();
        if (shouldTrackPage()) {
            StatisticsManager.onPause(this);
        }
    }

    public void onBackPressed() {
        try {
            // An IllegalStateException from the superclass's back handling is printed instead of
            // crashing the activity.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldTrackPage() {
        return true;
    }

    public CommonDialogHelper getLoadingDialog() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new CommonDialogHelper();
        }
        return this.loadingDialog;
    }

    /**
     * Runs the callback when more than throttleIntervalMs has passed since the last run, or when
     * the clock itself is still under that interval. Example with 300 ms: after a run at 10,000, a
     * call at 10,200 is dropped and one at 10,301 runs and becomes the new lastRunTime. A null
     * callback never runs and leaves lastRunTime unchanged.
     */
    public void runThrottled(Callback callback) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Object firstRun = elapsedRealtime < this.throttleIntervalMs ? 1 : null;
        Object intervalPassed = elapsedRealtime - this.lastRunTime > this.throttleIntervalMs ? 1 : null;
        if ((firstRun != null || intervalPassed != null) && callback != null) {
            callback.callback(null);
            this.lastRunTime = elapsedRealtime;
        }
    }

    public ArrayMap<String, String> getInstanceValues() {
        if (this.instanceValues == null) {
            this.instanceValues = new ArrayMap();
        }
        return this.instanceValues;
    }

    public static ArrayMap<String, String> getSharedValues() {
        if (sSharedValues == null) {
            sSharedValues = new ArrayMap();
        }
        return sSharedValues;
    }

    public void setTencentListener(IUiListener listener) {
        this.tencentListener = listener;
    }

    public void requireLogin(DismissCallback dismissCallback) {
        if (LoginManager.getInstance().isLoggedIn()) {
            dismissCallback.call();
            return;
        }
        this.nextRequestCode++;
        this.pendingLogins.put(this.nextRequestCode, dismissCallback);
        LoginManager.getInstance().launchPassportForResult(this, this.nextRequestCode);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        DismissCallback dismissCallback = (DismissCallback) this.pendingLogins.get(requestCode);
        // Only a stored callback with a logged-in user runs, so a cancelled or failed login leaves
        // it uncalled. Otherwise request code 10103 is forwarded to the Tencent SDK when a
        // listener was set.
        if (dismissCallback == null || !LoginManager.getInstance().isLoggedIn()) {
            if (requestCode == 10103 && this.tencentListener != null) {
                Tencent.onActivityResultData(requestCode, resultCode, intent, this.tencentListener);
            }
            return;
        }
        dismissCallback.call();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops stored login callbacks so none stay referenced after the activity is gone;
        // instanceValues is nulled so a later getInstanceValues makes a fresh map.
        this.pendingLogins.clear();
        if (this.instanceValues != null) {
            this.instanceValues.clear();
            this.instanceValues = null;
        }
    }
}
