/*
 * Launches the passport login screen and reports to the page only whether login succeeded, as
 * {result: boolean}. onAction stores the callback and starts login for a result. onActivityResult
 * later matches the request code and answers that stored callback.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.storage.CookieUtils;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.user.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅跳转登录页，登录成功与否通过result参数返回
 */
public class LoginJustForResultWebAction extends WebAction
{
	private static final String LOGIN_RESULT = "result";

	/**
	 * Computed once when the class loads and shared by every instance. Results carrying other
	 * codes are ignored here.
	 */
	private static final int REQUEST_CODE_LOGIN = generateRequestCode();

	/**
	 * Holds the callback from the most recent onAction; a new call replaces it.
	 */
	private JsInvoker callback;

	@Override
	public void onAction(Activity activity, JSONObject params, JsInvoker callback)
	{
		this.callback = callback;
		LoginManager.getInstance().launchPassportForResult(activity, REQUEST_CODE_LOGIN);
	}

	@Override
	public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode,
	                             int resultCode, Intent data)
	{
		super.onActivityResult(activity, webView, requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_LOGIN && callback != null)
		{
			boolean success = false;
			// Any result code other than RESULT_CANCELED counts as success. In that case the login
			// cookie is synced for the web view's current URL before the page is answered.
			if (resultCode != Activity.RESULT_CANCELED) // 登录成功
			{
				CookieUtils.syncLoginCookie(webView.getUrl());
				success = true;
			}

			try
			{
				callback.callFunction(new JSONObject().put(LOGIN_RESULT, success));
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
}
