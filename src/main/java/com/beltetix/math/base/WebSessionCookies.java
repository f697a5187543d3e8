/*
 * Adapts the shared NetConfig hooks for this app. It returns the secure server host, attaches the
 * ZYBUSS token from PassportSession to outgoing requests, and passes results through ResultFilter.
 * On errors it refreshes the anti-spam sign or reports an expired login. It opens the system
 * camera for the hybrid web view and writes session, tips, flag and skin cookies into the WebView
 * CookieManager. Login state is read from LoginManager on each call, so headers and cookies follow
 * the current session.
 */
package com.beltetix.math.base;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.AntiSpam;
import com.baidu.homework.common.net.core.HttpNetwork;
import com.baidu.homework.common.net.core.NetTask;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.skin.util.SkinUtils;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.CommonFlag;
import com.baidu.homework.common.storage.TextUtil;
import com.baidu.homework.config.NetConfig;
import com.beltetix.math.activity.passport.PassportSession;
import com.beltetix.math.common.net.model.v1.UserInfo;
import com.beltetix.math.user.LoginManager;
import com.beltetix.math.utils.ResultFilter;
import com.beltetix.math.utils.photo.PhotoSource;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WebSessionCookies extends NetConfig {
  @Override
  public String getServerUrl() {
    return HostConfig.getSecureHost();
  }

  @Override
  public String getServerHost() {
    return "www.mathapp.example";
  }

  @Override
  public void addAuthParams(InputBase in, ArrayList<String> headers, StringBuilder requestId) {
    // A UserInfo.Input request carries the token even when logged out; other requests carry it
    // only while logged in. A null or empty token adds nothing.
    if (in instanceof UserInfo.Input || LoginManager.getInstance().isLoggedIn()) {
      String zybuss = PassportSession.getInstance().getToken();
      if (!TextUtils.isEmpty(zybuss)) {
        headers.add("ZYBUSS=" + zybuss);
        // The header gets the raw token, but requestId gets it URL-encoded; addAuthHeaders below
        // instead encodes the token in the header itself.
        requestId.append("&ZYBUSS=").append(TextUtil.encode(zybuss));
      }
    }
  }

  @Override
  public void onRequestStart(InputBase in, NetTask<?> task) {
  }

  @Override
  public void onRequestStat(String requestId, int responseCode, long sendTime, long receiveTime) {
  }

  @Override
  public <T> T filterResult(T origin) {
    return ResultFilter.getInstance().filter(origin);
  }

  @Override
  public <T> T filterProgressResult(T origin, boolean inProgress) {
    return origin;
  }

  @Override
  public void onRequestError(Request<?> request, ErrorCode errCode) {
    if (errCode == ErrorCode.ANTISPAM_ERROR) {
      try {
        // The filter is reset after refreshing the sign so later results are filtered afresh.
        // Catching NoClassDefFoundError keeps error handling from crashing when the anti-spam
        // classes are absent.
        AntiSpam.refreshSign();
        ResultFilter.getInstance().reset();
      } catch (NoClassDefFoundError e) {
        // the anti-spam classes may be missing at runtime
      }
    } else if (errCode == ErrorCode.USER_NOT_LOGIN) {
      LoginManager.getInstance().onLoginExpired(request.getUrl(), errCode.getErrorInfo(), true, true);
    }
  }

  @Override
  public boolean openCamera(HybridWebView hybridWebView, String type) {
    // The web view's context must be an Activity, or the cast on the next line throws
    // ClassCastException.
    Intent intent = SystemCameraActivity.createIntent(hybridWebView.getContext(), PhotoSource.WEBVIEW);
    ((Activity) hybridWebView.getContext()).startActivityForResult(intent, HybridWebView.REQUEST_CODE_CAMERA);
    return true;
  }

  @Override
  public void addAuthHeaders(Type t, List<String> headers) {
    if (t == UserInfo.class || LoginManager.getInstance().isLoggedIn()) {
      String zybuss = PassportSession.getInstance().getToken();
      if (!TextUtils.isEmpty(zybuss)) {
        headers.add("ZYBUSS=" + TextUtil.encode(zybuss));
      }
    }
  }

  @Override
  public void setWebCookies(String url) {
    StringBuilder zybuss = new StringBuilder();
    // If the token is null, StringBuilder.append writes the text "null" as the value.
    zybuss.append("ZYBUSS=").append(PassportSession.getInstance().getToken());
    zybuss.append(";path=/;");
    // 未登录时让ZYBUSS立即过期
    if (!LoginManager.getInstance().isLoggedIn()) {
      // A 1970 expiry makes the WebView drop the cookie at once, clearing any stale session.
      zybuss.append("expires=Thu, 01-Jan-1970 00:00:10 GMT;");
    }

    try {
      String session = zybuss.toString();
      // The same cookie is written once per domain. A NullPointerException here skips the
      // remaining writes in this block only; the tips and flag blocks still run.
      CookieManager.getInstance().setCookie(url, session + "domain=studyapp.example;");
      CookieManager.getInstance().setCookie(url, session + "domain=mathapp.example;");
      CookieManager.getInstance().setCookie(url, session + "domain=pushapp.example;");
    } catch (NullPointerException e) {

    }

    String option = "__tips__=1;path=/;";
    // The tips cookie is kept when tips are enabled and expired otherwise, using the same past
    // date as the session cookie.
    if (!HttpNetwork.isTipsEnabled()) {
      option += "expires=Thu, 01-Jan-1970 00:00:10 GMT;";
    }
    try {
      String tips = option;
      CookieManager.getInstance().setCookie(url, tips + "domain=studyapp.example;");
      CookieManager.getInstance().setCookie(url, tips + "domain=pushapp.example;");
      CookieManager.getInstance().setCookie(url, tips + "domain=mathapp.example;");
    } catch (NullPointerException e) {

    }


    try {
      for (String key : CommonFlag.COOKIE_FOR_WEB) {
        // 同时设定在3个域名上
        CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=studyapp.example;", key));
        CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=pushapp.example;", key));
        CookieManager.getInstance().setCookie(url, String.format("%s;path=/;domain=mathapp.example;", key));
      }
      // The current skin name is read on each write, so the cookie follows skin changes.
      CookieManager.getInstance().setCookie(url, String.format("feSkinName=%s;path=/;domain=studyapp.example;", SkinUtils.getSkinName()));
      CookieManager.getInstance().setCookie(url, String.format("feSkinName=%s;path=/;domain=pushapp.example;", SkinUtils.getSkinName()));
      CookieManager.getInstance().setCookie(url, String.format("feSkinName=%s;path=/;domain=mathapp.example;", SkinUtils.getSkinName()));
    } catch (NullPointerException e) {

    }
  }

  @Override
  public void onWebDebug(HybridWebView view, String type, String method, String path, String origin, long timeout) {
  }
}
