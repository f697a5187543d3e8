/*
 * Fetches the current user's info and, when the answer carries a user, stores it through
 * LoginManager.saveUser before calling the caller's listener. Errors go straight to errorListener
 * without passing through the wrapper.
 */
package com.beltetix.math.user;

import android.content.Context;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.beltetix.math.common.net.model.v1.UserInfo;

/**
 * Fetches the logged-in user and caches it in LoginManager before the listener runs.
 */
public class UserInfoLoader {

    public static Request<UserInfo> fetchUserInfo(Context context, final ResponseListener<? super UserInfo> listener,
                                                  ErrorListener errorListener) {
        return Net.request(context, UserInfo.Input.buildInput(), new ResponseListener<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                // A null answer, or one without a user, leaves the cached user as it was rather
                // than clearing it, and the listener still gets that answer.
                if (response != null && response.user != null) {
                    LoginManager.getInstance().saveUser(response.user);
                }
                // listener may be null when the caller only wants the cache filled.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, errorListener);
    }
}
