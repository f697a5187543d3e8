/*
 * Opens the phone dialer pre-filled with the number from the page's phone parameter, without
 * placing the call.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

public class DialAction extends WebAction
{
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
    {
        String phone = params.optString("phone");
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // Every non-digit is stripped, so "(010) 123-45" becomes "01012345". A leading plus sign
        // is dropped as well.
        String content = phone.replaceAll("[^\\d]", "");
        try
        {
            // Exceptions, such as no dialer being available, are swallowed, and the page gets no
            // reply.
            activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + content)));
        }
        catch (Exception e)
        {
        }
    }
}
