/*
 * Static holder of application-wide values. init stores all seven at once, and each getter returns
 * the stored value, so every getter yields null, zero or false until init has run.
 */
package com.baidu.homework.base;

import android.app.Application;
import android.content.Context;

/**
 * The application-wide values the library reads: context, channel, ids, version and build type.
 * The Application class sets them once at start with {@link #init}.
 */
public class AppContext {
    /**
     * These fields are written only by init and are read without locking.
     */
    private static Application application;
    private static String channel;
    private static String cuid;
    private static String deviceId;
    private static int versionCode;
    private static String versionName;
    private static boolean releaseBuild;

    public static void init(Application app, String channel, String cuid, String deviceId, int versionCode,
                            String versionName, boolean releaseBuild) {
        AppContext.application = app;
        AppContext.channel = channel;
        AppContext.cuid = cuid;
        AppContext.deviceId = deviceId;
        AppContext.versionCode = versionCode;
        AppContext.versionName = versionName;
        AppContext.releaseBuild = releaseBuild;
    }

    /**
     * Returns the same Application as getApplication, typed as a Context.
     */
    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getCuid() {
        return cuid;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getVersionName() {
        return versionName;
    }

    public static boolean isReleaseBuild() {
        return releaseBuild;
    }
}
