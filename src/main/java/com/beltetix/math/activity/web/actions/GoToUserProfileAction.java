/*
 * Opens the user's own profile screen from a web page, using the intent built by
 * UserMyProfileActivity.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.user.UserMyProfileActivity;

import org.json.JSONObject;

public class GoToUserProfileAction extends WebAction
{
    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
    {
        // A null activity makes the call a no-op. Params and callback are unused.
        if (activity != null)
            activity.startActivity(UserMyProfileActivity.createIntent(activity));
    }
}
