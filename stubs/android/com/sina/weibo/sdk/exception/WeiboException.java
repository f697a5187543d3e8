// Stand-in for the unavailable Weibo SDK: a failed authorisation or request; the message is the server's answer when there is one.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}
}
