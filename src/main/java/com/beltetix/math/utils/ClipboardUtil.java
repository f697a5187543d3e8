package com.beltetix.math.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.baidu.homework.base.AppContext;

public class ClipboardUtil {
    /**
     * Puts the text on the clipboard; false when there is no text or the clipboard refuses it.
     */
    public static boolean copyToClipboard(String text) {
        if (text == null) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) AppContext.getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
