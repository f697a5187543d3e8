package com.beltetix.math.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;

import java.util.ArrayList;
import java.util.List;

public class AppListReporter {
    /**
     * Reports the installed user apps as one statistics event. LAST_SEND_APPS keeps the hash of the
     * last list sent, so an unchanged list is not sent again.
     */
    public static void reportInstalledApps(PackageManager packageManager) {
        List<String> packages = new ArrayList<String>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info.packageName);
            }
        }
        String list = TextUtils.join(",", packages);
        if (list.hashCode() == PreferenceUtils.getInt(CommonPreference.LAST_SEND_APPS)) {
            return;
        }
        StatisticsManager.sendEventTag("INSTALLED_APPS", "apps", list);
        PreferenceUtils.putInt(CommonPreference.LAST_SEND_APPS, list.hashCode());
    }
}
