/*
 * Starts the guide video through GuideVideoLauncher when the page asks for it. The JSON arguments
 * and the JsInvoker are not read, and a null activity does nothing.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.GuideVideoLauncher;

import org.json.JSONObject;

public class PlayVideoGuideAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        if (activity != null) {
            GuideVideoLauncher.startGuideVideo(activity);
        }
    }
}
