package com.beltetix.math.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.beltetix.math.base.HostConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The newest version of the app that the server offers: its code and name, its notes, the
 * package's URL, and whether the update is forced.
 */
public class AppUpdate implements Serializable {
    public int versionCode = 0;
    public String versionName = "";
    public String content = "";
    public String downloadUrl = "";
    public boolean force = false;

    /**
     * Request for /maths/app/update; it sends no parameters.
     */
    public static class Input extends InputBase {
        {
            aClass = AppUpdate.class;
            url = "/maths/app/update";
            antiSpam = false;
            antiSpamV2 = true;
            method = 1;
        }

        @Override
        public Map<String, Object> getParams() {
            return new HashMap<>();
        }

        private Input() {
        }

        @Override
        public String toString() {
            return HostConfig.getSecureHost() + "/maths/app/update?";
        }

        public static Input buildInput() {
            return new Input();
        }
    }
}
