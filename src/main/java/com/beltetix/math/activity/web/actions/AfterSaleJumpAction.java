/*
 * Shows a "feedback succeeded" toast and closes the hosting activity, ignoring the params.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

public class AfterSaleJumpAction extends WebAction{

	private static final String STAR_NUM = "jumptolist"; 
	
	@Override
	public void onAction(Activity activity, JSONObject params,
			JsInvoker returnCallback) {
		CommonDialogHelper.showToast(activity, "反馈成功", false);
		// The activity is finished without calling returnCallback, so the page gets no reply.
		activity.finish();	
	}

}
