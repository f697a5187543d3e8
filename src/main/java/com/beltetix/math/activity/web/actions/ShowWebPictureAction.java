/*
 * Shows one image from the page by passing its "imageUrl" to PhotoShowActivity. A missing key
 * gives an empty string through optString, and the activity is started anyway.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.photo.PhotoShowActivity;

import org.json.JSONObject;

public class ShowWebPictureAction extends WebAction {

    private static final String ACTION_IMAGE_URL = "imageUrl";

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        String imgurl = json.optString(ACTION_IMAGE_URL);
        activity.startActivity(PhotoShowActivity.createShowIntent(activity, imgurl));
    }

}
