/*
 * Keeps one passport session token for the app in memory and mirrors each change into preferences
 * under KEY_PASSPORT_ZYBUSS. The token starts empty and is read back from preferences only when
 * loadToken is called, so that call has to happen before isLoggedIn or getToken can report a
 * stored session. saveToken and logout write memory and preferences together, so the two copies
 * stay equal.
 */
package com.beltetix.math.activity.passport;

import android.text.TextUtils;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.Sessionlogout;
import com.beltetix.math.user.LoginManager;

public class PassportSession {
    private static PassportSession instance = new PassportSession();
    private String token;

    private PassportSession() {
        super();
        token = "";
    }

    public static PassportSession getInstance() {
        return instance;
    }

    public void loadToken() {
        token = PreferenceUtils.getString(CommonPreference.KEY_PASSPORT_ZYBUSS);
    }

    public void logout(boolean remote) {
        // The remote call is fire-and-forget because both listeners ignore the outcome, and the
        // local token is cleared right away whatever the server answers.
        if (remote) {
            Sessionlogout.Input input = Sessionlogout.Input.buildInput();
            Net.request(BaseApplication.getApplication(), input, new ResponseListener<Sessionlogout>() {
                @Override
                public void onResponse(Sessionlogout response) {
                    onLogoutResponse(response);
                }

                void onLogoutResponse(Sessionlogout response) {
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(NetException error) {
                }
            });
        }
        token = "";
        PreferenceUtils.putString(CommonPreference.KEY_PASSPORT_ZYBUSS, "");
    }

    public boolean isLoggedIn() {
        // Needs both a non-empty token and a cached user; either one alone counts as logged out.
        return !TextUtils.isEmpty(token) && LoginManager.getInstance().hasCachedUser();
    }

    public void saveToken(String accessToken) {
        this.token = accessToken;
        PreferenceUtils.putString(CommonPreference.KEY_PASSPORT_ZYBUSS, accessToken);
    }

    public String getToken() {
        return token == null ? "" : token;
    }
}
