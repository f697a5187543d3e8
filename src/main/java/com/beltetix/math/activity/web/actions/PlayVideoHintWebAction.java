/*
 * Opens GuideVideoPlayActivity for the page's "playUrl", with a null title and the boolean flag
 * false.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.video.GuideVideoPlayActivity;

import org.json.JSONObject;

public class PlayVideoHintWebAction extends WebAction {

    private static final String ACTION_SHARE_PARAM_KEY = "playType";
    private static final String ACTION_VIDEO_PARAM_FROM = "from";
    private static final String ACTION_VIDEO_PARAM_TID = "tid";
    private static final String ACTION_VIDEO_PARAM_URL = "playUrl";

    @Override
    public void onAction(Activity mActivity, JSONObject json, JsInvoker jsInvoker) {
        // optString yields "" when "playUrl" is absent, so the player is still started, with an
        // empty URL.
        mActivity.startActivity(GuideVideoPlayActivity.createIntent(mActivity, json.optString(ACTION_VIDEO_PARAM_URL), null, false));
    }
}
