package com.baidu.homework.common.ui.dialog.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Runs AlertController's button messages: what is a DialogInterface.BUTTON_* with the button's
 * OnClickListener as obj, or MSG_DISMISS_DIALOG with the dialog as obj.
 */
class ButtonHandler extends Handler {
    static final int MSG_DISMISS_DIALOG = 1;

    private final DialogInterface dialog;

    ButtonHandler(DialogInterface dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                break;
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}
