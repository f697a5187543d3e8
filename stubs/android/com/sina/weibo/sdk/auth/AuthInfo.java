// Stand-in for the unavailable Weibo SDK: what an authorisation asks for (the stand-in's SsoHandler can't authorise).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
