// Stand-in for the unavailable QQ SDK. The QQ client can't be had here, so every share reports an
// error to its listener; a result handed back to onActivityResultData reaches the listener as given.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	public static final int ERROR_NOT_AVAILABLE = -6;

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notAvailable(listener);
	}

	private void notAvailable(IUiListener listener) {
		if (listener != null) {
			listener.onError(new UiError(ERROR_NOT_AVAILABLE, "没有可用的QQ客户端", "appId " + appId));
		}
	}

	/** RESULT_OK completes with the result's extras, anything else cancels. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (listener == null) {
			return false;
		}
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data == null ? null : data.getExtras());
		} else {
			listener.onCancel();
		}
		return true;
	}
}
