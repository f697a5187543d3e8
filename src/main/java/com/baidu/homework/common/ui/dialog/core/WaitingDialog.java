/*
 * A framework AlertDialog that replaces its content with a waiting layout showing one message and
 * cannot be cancelled by the user. The message is kept in a field so onCreate can apply text set
 * before the view exists. Static helpers create the dialog, show it and then set the title,
 * message, cancel listener and any buttons.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;
import com.dradenor.lib.StyleResources;

public class WaitingDialog extends android.app.AlertDialog implements DialogInterface {
    /**
     * True between onAttachedToWindow and onDetachedFromWindow.
     */
    private boolean attached = false;
    private CharSequence message;
    public WaitingDialog(Context context, int theme) {
        super(context, theme);
    }


    public WaitingDialog(Context context) {
        this(context, StyleResources.common_alert_dialog_theme);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.common_alert_dialog_waiting);
        // Set after the content view, so back presses and outside touches do not cancel the
        // dialog.
        setCancelable(false);
        ((TextView)findViewById(IdResources.iknow_alert_dialog_waiting_message)).setText(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null or empty text is ignored, so the previous message stays.
        if (!TextUtils.isEmpty(message)) {
            // 保存文本，供尚未创建视图时在onCreate中使用
            this.message = message;
            TextView messageView = (TextView)findViewById(IdResources.iknow_alert_dialog_waiting_message);
            if (messageView != null) {
                messageView.setText(message);
            }
        }
    }

    /**
     * show runs before the setters, so onCreate first sees a null message, and setMessage then
     * fills the view that now exists. Buttons are added only for non-null texts and all share
     * clickListener. Any Throwable is printed; the result is null if construction failed, and
     * otherwise a dialog that may be only partly set up.
     */
    public static WaitingDialog showWaitingDialogWithButtons(Context context, CharSequence title,
                                                CharSequence message, OnCancelListener cancelListener,
                                                CharSequence positiveButtonText, CharSequence negativeButtonText,
                                                CharSequence netrualButtonText, OnClickListener clickListener) {
        WaitingDialog dialog = null;
        try {
            dialog = new WaitingDialog(context);
            dialog.show();
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setOnCancelListener(cancelListener);
            if (positiveButtonText != null)
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, clickListener);

            if (negativeButtonText != null)
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, clickListener);

            if (netrualButtonText != null)
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, netrualButtonText, clickListener);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return dialog;
    }

    public static WaitingDialog showWaitingDialog(Context context, CharSequence title, CharSequence message,
                                          OnCancelListener cancelListener) {
        // Creates a dialog with no buttons.
        return showWaitingDialogWithButtons(context, title, message, cancelListener, null, null, null, null);
    }

    public static WaitingDialog showWaitingDialog(Context context, CharSequence title, CharSequence message) {
        // Creates a dialog with no buttons and no cancel listener.
        return showWaitingDialog(context, title, message, null);
    }
}
