/*
 * Shows the page's "text" value as a toast on the host activity.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒
 */
public class ToastWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        // A missing "text" key makes getString throw; the exception is printed and no toast
        // appears.
        try {
            CommonDialogHelper.showToast(activity, json.getString("text"), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
