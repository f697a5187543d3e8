// Stand-in for the unavailable Weibo SDK. Authorising needs the Weibo client, which can't be had
// here, so authorize reports that to the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("没有可用的微博客户端"));
	}
}
