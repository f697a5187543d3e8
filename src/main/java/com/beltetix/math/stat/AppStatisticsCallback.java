package com.beltetix.math.stat;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.homework.common.statistics.StatisticsCallback;
import com.beltetix.math.user.LoginManager;

/**
 * The app's statistics settings: the library's default (placeholder) log URLs, the logged-in
 * user's id (reports stay anonymous when logged out) and the paid state "0", as the app sells nothing.
 */
public class AppStatisticsCallback implements StatisticsCallback {
    @Override
    public String getUnionId() {
        return LoginManager.getInstance().isLoggedIn() ? String.valueOf(LoginManager.getInstance().getUser().uid) : "";
    }

    @Override
    public String getPostUrl() {
        return "https://log.example/nlogtj/ctj/homework";
    }

    @Override
    public String getRuleUrl() {
        return "https://log.example/nlogtj/rule/homework_android_1.0.0.rule";
    }

    @Override
    public String getPaidState() {
        return "0";
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onResume(Fragment framgment) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onPause(Fragment framgment) {
    }
}
