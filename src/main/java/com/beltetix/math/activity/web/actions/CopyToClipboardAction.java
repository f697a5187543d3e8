/*
 * Copies text supplied by a web page to the system clipboard and can show a confirmation toast
 * afterwards. The page passes content and hint in the JSON params. Nothing is sent back through
 * the callback.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

public class CopyToClipboardAction extends WebAction
{
    public void onAction(Activity activity, JSONObject params, JsInvoker callback)
    {
        String content = params.optString("content");
        // When content is absent or empty, the action ends silently and the clipboard is left
        // unchanged.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        String hint = params.optString("hint");

        new CommonDialogHelper();
        try {
            // API levels below 11 have only the older text-only clipboard service. Newer levels
            // store a plain-text ClipData labelled text.
            if (Build.VERSION.SDK_INT < 11)
            {
                ClipboardManager clip = (ClipboardManager)activity.getSystemService("clipboard");
                clip.setText(content);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager)activity.getSystemService("clipboard");
                android.content.ClipData clip = android.content.ClipData.newPlainText("text", content);
                clipboard.setPrimaryClip(clip);
            }
            // The toast appears only when the copy did not throw and a hint was given. Any failure
            // is printed and otherwise ignored.
            if (!TextUtils.isEmpty(hint))
                CommonDialogHelper.showToast(activity, hint, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
