/*
 * Runnable that defers a waiting dialog. It keeps the activity, title, message, the two cancel
 * flags and the cancel listener, and passes them in that order to showWaitingDialogNow when run.
 * Unlike the confirm, custom and list requests, it carries no buttons and no DialogConfig.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

class CommonDialogHelper$7 implements Runnable {

    CommonDialogHelper$7(CommonDialogHelper dialogHelper, Activity activity, CharSequence title, CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelListener = cancelListener;
    }

    final CommonDialogHelper dialogHelper;
    final Activity activity;
    final CharSequence title;
    final CharSequence message;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;
    final DialogInterface.OnCancelListener cancelListener;

    @Override
    public void run() {
        dialogHelper.showWaitingDialogNow(activity, title, message, cancelable, canceledOnTouchOutside, cancelListener);
    }
}
