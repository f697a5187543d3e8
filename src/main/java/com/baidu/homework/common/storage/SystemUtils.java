package com.baidu.homework.common.storage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class SystemUtils {
    public static void openBrowser(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
