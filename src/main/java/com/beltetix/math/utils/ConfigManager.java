package com.beltetix.math.utils;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.base.CommonPreference;

/**
 * The settings a server hands the app: forced update, app-list upload and its version name.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the previous server's settings, back to the defaults.
     */
    public void reset() {
        PreferenceUtils.resetToDefault(CommonPreference.FORCE_UPDATE);
        PreferenceUtils.resetToDefault(CommonPreference.UPLOAD_PKG);
        PreferenceUtils.resetToDefault(CommonPreference.SERVER_VC_NAME);
    }
}
