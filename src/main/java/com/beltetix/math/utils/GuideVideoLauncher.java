/*
 * Opens the guide video player on a video bundled in the app's raw resources, passed as an
 * android.resource URI built from the package name and resource id.
 */
package com.beltetix.math.utils;

import android.app.Activity;

import com.beltetix.math.R;
import com.beltetix.math.activity.video.GuideVideoPlayActivity;

public class GuideVideoLauncher {
    public static void startGuideVideo(Activity activity) {
        activity.startActivity(GuideVideoPlayActivity.createIntent(activity, "android.resource://" + activity.getPackageName() + "/" + R.raw.business_homework_video, null, true));
    }
}
