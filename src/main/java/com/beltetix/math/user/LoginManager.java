package com.beltetix.math.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.beltetix.math.activity.passport.PassportSession;
import com.beltetix.math.activity.passport.UserPassportActivity2;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.common.net.model.v1.UserInfo;

/**
 * The login state: the session token is kept by PassportSession, the user in
 * CommonPreference.KEY_USER_INFO. Logged in means both are there.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return PassportSession.getInstance().isLoggedIn();
    }

    public boolean hasCachedUser() {
        return PreferenceUtils.contains(CommonPreference.KEY_USER_INFO);
    }

    /**
     * Null when no user is cached.
     */
    public UserInfo.User getUser() {
        return PreferenceUtils.getObject(CommonPreference.KEY_USER_INFO, UserInfo.User.class);
    }

    public void saveUser(UserInfo.User user) {
        PreferenceUtils.putObject(CommonPreference.KEY_USER_INFO, user);
    }

    public void launchPassport(Activity activity) {
        activity.startActivity(UserPassportActivity2.createIntent(activity));
    }

    /**
     * The passport screen answers 202 once the user is logged in.
     */
    public void launchPassportForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(UserPassportActivity2.createIntent(activity), requestCode);
    }

    /**
     * Keeps the session token the server gave, then fetches and caches its user. The callback
     * hears whether both worked.
     */
    public void login(Context context, String zybuss, final LoginCallback callback) {
        PassportSession.getInstance().saveToken(zybuss);
        UserInfoLoader.fetchUserInfo(context, new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                callback.onLoginStateChanged(isLoggedIn());
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetException e) {
                callback.onLoginStateChanged(false);
            }
        });
    }

    /**
     * remote also ends the session on the server.
     */
    public void clearLoginState(boolean remote) {
        PassportSession.getInstance().logout(remote);
        saveUser(null);
    }

    /**
     * The server no longer knows the session: it is dropped here too, and message is shown when
     * showMessage is set.
     */
    public void onLoginExpired(String url, String message, boolean clear, boolean showMessage) {
        if (clear) {
            clearLoginState(false);
        }
        if (showMessage && !TextUtils.isEmpty(message)) {
            CommonDialogHelper.showToast(message);
        }
    }
}
