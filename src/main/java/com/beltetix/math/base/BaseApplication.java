/*
 * Runs once when the process starts and fills static fields that the rest of the app reads through
 * static getters. onCreate stores the instance first, then works out the debug flag, version and
 * device id. It passes these to AppContext.init and only then starts hosts, the passport token,
 * statistics and the database.
 */
package com.beltetix.math.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.baidu.android.db.core.DatabaseManager;
import com.baidu.android.db.core.TableSchema;
import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.beltetix.math.activity.passport.PassportSession;
import com.beltetix.math.db.model.SystemDownloadTaskModel;
import com.beltetix.math.stat.AppStatisticsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The application: holds the version, channel and device ids, and starts the library layer.
 */
public class BaseApplication extends Application {
    /**
     * Returned by getChannel and passed to AppContext.init, so both always report the same
     * channel.
     */
    private static final String CHANNEL = "official";

    private static BaseApplication application;
    /**
     * A weak reference, so remembering the current activity does not keep a finished one in
     * memory; it starts with no referent.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static String cuid;
    private static int versionCode;
    private static String versionName;
    private static boolean debug;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getApplication and getAppContext already work for anything that runs
        // later in this method.
        application = this;
        debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // cuid is "" when ANDROID_ID is missing, while the raw and possibly null androidId is
        // still passed separately below.
        cuid = androidId == null ? "" : androidId;
        // This call needs the channel, the ids, the version and the negated debug flag, so it runs
        // after all of them are computed.
        AppContext.init(this, CHANNEL, cuid, androidId, versionCode, versionName, !debug);
        HostConfig.initHosts();
        PassportSession.getInstance().loadToken();

        StatisticsManager.init(new AppStatisticsCallback());
        // Only one table schema is registered with the database manager.
        ArrayList<Class<? extends TableSchema>> tables = new ArrayList<Class<? extends TableSchema>>();
        tables.add(SystemDownloadTaskModel.class);
        DatabaseManager.init(this, tables);
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static String getCuid() {
        return cuid;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
    }
}
