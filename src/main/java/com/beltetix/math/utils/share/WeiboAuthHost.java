/*
 * Lets an activity receive the Weibo SSO handler before authorization starts.
 */
package com.beltetix.math.utils.share;

import com.sina.weibo.sdk.auth.sso.SsoHandler;

public interface WeiboAuthHost {
    void onAuthReady(SsoHandler weiboAuth);
}
