/*
 * Handles a click on a preference by copying the app's cuid to the system clipboard as plain text
 * labelled "cuid", then showing a short toast confirming the copy.
 */
package com.beltetix.math.activity.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.preference.Preference;
import android.widget.Toast;

import com.beltetix.math.base.BaseApplication;

class ClipboardCopyListener implements Preference.OnPreferenceClickListener {
    final DebugActivity activity;

    ClipboardCopyListener(DebugActivity debugActivity) {
        activity = debugActivity;
    }

    public boolean onPreferenceClick(Preference preference) {
        //获得剪贴板
        ClipboardManager clipboard = (ClipboardManager) activity
                .getSystemService("clipboard");

        //将文本数据复制到剪贴板
        clipboard.setPrimaryClip(ClipData.newPlainText("cuid",
                BaseApplication.getCuid()));
        Toast.makeText(activity, "cuid已经复制到粘贴板了！", Toast.LENGTH_SHORT)
                .show();
        // Returning true reports the click as handled.
        return true;
    }
}
