/*
 * Starts the passport login screen. When the user returns without cancelling, it reloads the web
 * view so the page renders again after login. Nothing is sent through the callback.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.user.LoginManager;

import org.json.JSONObject;

/**
 * 登录事件
 */
public class LoginWebAction extends WebAction
{
	/**
	 * Fixed when the class loads. onActivityResult ignores results that carry any other code.
	 */
	private static final int REQUEST_CODE_LOGIN = generateRequestCode();

	@Override
	public void onAction(Activity activity, JSONObject params, JsInvoker callback)
	{
		LoginManager.getInstance().launchPassportForResult(activity, REQUEST_CODE_LOGIN);
	}

	@Override
	public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode,
	                             int resultCode, Intent data)
	{
		if (requestCode == REQUEST_CODE_LOGIN && resultCode != Activity.RESULT_CANCELED)
		{
			// 登录成功后，刷新页面
			webView.reload();
		}
	}
}
