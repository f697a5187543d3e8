package com.beltetix.math.utils;

import android.text.TextUtils;

import com.beltetix.math.base.HostConfig;

public class ImageUrlUtil {
    /**
     * Uploaded pictures are served at host/image/pid; an empty pid gives "" (no picture).
     */
    public static String toImageUrl(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        return HostConfig.getSecureHost() + "/image/" + pid;
    }
}
