/*
 * Answers the page with the current login state from LoginManager, as {isLogin: true} or {isLogin:
 * false}.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.user.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IsLoginWebAction extends WebAction
{
	@Override
	public void onAction(Activity activity, JSONObject params, JsInvoker callback)
	{
		try
		{
			// The boolean is concatenated into JSON text and then parsed back into an object; a
			// logged-in user gives {"isLogin":true}.
			String json = "{\"isLogin\":" + LoginManager.getInstance().isLoggedIn() + "}";
			callback.callFunction(new JSONObject(json));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
