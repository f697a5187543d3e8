/*
 * Holds the process-wide server environment and builds request URLs from it. initHosts should run
 * first: it restores the environment saved under "list_preference", loads ONLINE hosts from
 * CommonPreference and installs the cookie provider. setEnvironment switches the environment and
 * clears config and login state. getSecureHost and resolveUrl then read the shared environment for
 * each URL.
 */
package com.beltetix.math.base;

import android.preference.PreferenceManager;

import com.baidu.homework.config.NetConfig;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.user.LoginManager;
import com.beltetix.math.utils.ConfigManager;
import com.dradenor.lib.LibPreference;

public class HostConfig {
  static ServerEnvironment environment = ServerEnvironment.ONLINE;

  public static String getSecureHost() {
    // With the debug menu's https switch off, requests go over plain http.
    if (!PreferenceUtils.getBoolean(LibPreference.HTTPS)) {
      return environment.httpUrl.replace("https://", "http://");
    }
    if (environment == ServerEnvironment.ONLINE) {
      // Only the production host gets https here, so an ONLINE httpUrl pointing elsewhere keeps
      // plain http.
      return environment.httpUrl.replace("http://www.mathhelper.example", "https://www.mathhelper.example");
    } else {
      return environment.httpUrl.replace("http://", "https://");
    }
  }

  public static void initHosts() {
    // The environment chosen in the debug menu is kept under its list's key.
    String stored = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getApplication())
        .getString("list_preference", null);
    if (stored != null) {
      // valueOf throws IllegalArgumentException if the stored name matches no constant.
      environment = ServerEnvironment.valueOf(stored);
    }
    if (environment == ServerEnvironment.ONLINE) {
      // This writes into the enum constant, so every later reader of ONLINE sees these hosts.
      environment.httpUrl = PreferenceUtils.getString(CommonPreference.HTTP_HOST);
      environment.wsUrl = PreferenceUtils.getString(CommonPreference.SOCKET_HOST);
    }

    NetConfig.setCookieProvider(new WebSessionCookies());
  }

  public static ServerEnvironment getEnvironment() {
    return environment;
  }

  public static void setEnvironment(ServerEnvironment env) {
    // Choosing the current environment again resets nothing.
    if (environment != env) {
      environment = env;
      ConfigManager.getInstance().reset();
      LoginManager.getInstance().clearLoginState(true);
    }
  }

  public static String resolveUrl(String url) {
    // Absolute URLs pass through untouched; the check also matches "https" URLs.
    if (url.startsWith("http")) {
      return url;
    }

    if (environment == ServerEnvironment.ONLINE) {
      url = getSecureHost() + url;
      // article links keep plain http
      if (url.contains("/qa/article/?qid=")) {
        return url.replaceFirst("https", "http");
      }

      return url;
    }
    // Other environments just prefix their httpUrl, with no https handling.
    return environment.httpUrl + url;
  }
}
