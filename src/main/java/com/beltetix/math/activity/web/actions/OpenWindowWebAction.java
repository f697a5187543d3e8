/*
 * Opens a URL supplied by the page in a new WebActivity and tells the page when that window
 * returns. onAction stores the callback and starts the activity for a result. onActivityResult
 * answers the stored callback with an empty object when the request code matches.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.web.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开页面
 */
public class OpenWindowWebAction extends WebAction
{
	private static final String ACTION_OPEN_WINDOW_PARAM_URL = "url";
	private static final String ACTION_PARAM_HIDE_NAV = "hideNav";
	/**
	 * Fixed request code that links the returning window to this action.
	 */
	private static final int REQUEST_CODE = 2233;

	private JsInvoker callback;

	@Override
	public void onAction(Activity activity, JSONObject params, JsInvoker callback) throws JSONException
	{
		String url = params.getString(ACTION_OPEN_WINDOW_PARAM_URL);
		this.callback = callback;
		// hideNav equal to 1 opens the window without a title bar. Any other value, or a missing
		// key, keeps the title bar.
		if (params.optInt(ACTION_PARAM_HIDE_NAV, 0) == 1)
		{
			activity.startActivityForResult(WebActivity.createNoTitleBarIntent(activity, url), REQUEST_CODE);
		} else
		{
			activity.startActivityForResult(WebActivity.createIntent(activity, url), REQUEST_CODE);
		}
	}

	@Override
	public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode,
	                             int resultCode, Intent data)
	{
		super.onActivityResult(activity, webView, requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE && callback != null)
		{
			// The reply is sent whatever the result code, so the page learns only that the window
			// closed, not how.
			callback.callFunction(new JSONObject());
		}
	}
}
