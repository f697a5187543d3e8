/*
 * Hands a URL from the page to whichever installed app can view it, using a browsable VIEW intent.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenPhoneWebPagerAction extends WebAction
{
	private static final String OPEN_URL = "url";

	@Override
	public void onAction(Activity activity, JSONObject params, JsInvoker callback) throws JSONException
	{
		// getString throws for a missing url. An empty url or a null activity just returns.
		if (activity == null || TextUtils.isEmpty(params.getString(OPEN_URL)))
		{
			return;
		}
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.addCategory(Intent.CATEGORY_BROWSABLE);
		it.setData(Uri.parse(params.getString(OPEN_URL)));
		// A failure to start, such as no app handling the URI, is swallowed, and the page gets no
		// reply.
		try
		{
			activity.startActivity(it);
		} catch (Exception e)
		{
		}
	}
}
