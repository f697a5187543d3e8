/*
 * Opens GuideVideoPlayActivity from a page request, passing the page's "playUrl" and "title" and a
 * boolean derived from "landscape". Nothing is sent back through the JsInvoker.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.video.GuideVideoPlayActivity;

import org.json.JSONObject;

public class PlayVideoWebAction extends WebAction {

    private static final String ACTION_SHARE_PARAM_KEY = "playType";
    private static final String ACTION_VIDEO_PARAM_TITLE = "title";
    private static final String ACTION_VIDEO_PARAM_URL = "playUrl";
    private static final String ACTION_VIDEO_PARAM_FROM = "from";
    private static final String ACTION_VIDEO_PARAM_TID = "tid";
    private static final String ACTION_VIDEO_PARAM_LANDSCAPE = "landscape";
    private static final String ACTION_VIDEO_PARAM_SRC_TYPE = "srcType";
    private static final String ACTION_VIDEO_PARAM_LINK_URL = "linkUrl";

    /**
     * A missing "playUrl" or "title" becomes "" through optString. A missing "landscape" reads as
     * 0 and so passes false, and a value such as 2 also passes false, since only exactly 1 yields
     * true.
     */
    @Override
    public void onAction(Activity mActivity, JSONObject json, JsInvoker jsInvoker) {
        // landscape is a 0/1 flag, like the pages' other flags.
        mActivity.startActivity(GuideVideoPlayActivity.createIntent(mActivity, json.optString(ACTION_VIDEO_PARAM_URL),
                json.optString(ACTION_VIDEO_PARAM_TITLE), json.optInt(ACTION_VIDEO_PARAM_LANDSCAPE) == 1));
    }
}
