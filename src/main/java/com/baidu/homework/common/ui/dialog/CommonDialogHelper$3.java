/*
 * Runnable that captures every argument of a confirm dialog request and replays them to
 * showConfirmDialogNow when run, so the call can be deferred or posted. The fields are final and
 * set once, in the same order the call uses. The title and button texts are Strings while the
 * message is a CharSequence, so only the message can carry styled text.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.common.ui.dialog.core.DialogConfig;

class CommonDialogHelper$3 implements Runnable {

    CommonDialogHelper$3(CommonDialogHelper dialogHelper, Activity activity, String title, String positiveButton, String negativeButton, ButtonClickListener buttonClickListener, CharSequence message, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, DialogConfig config) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.title = title;
        this.positiveText = positiveButton;
        this.negativeText = negativeButton;
        this.buttonListener = buttonClickListener;
        this.message = message;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelListener = cancelListener;
        this.config = config;
    }

    final CommonDialogHelper dialogHelper;
    final Activity activity;
    final String title;
    final String positiveText;
    final String negativeText;
    final ButtonClickListener buttonListener;
    final CharSequence message;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;
    final DialogInterface.OnCancelListener cancelListener;
    final DialogConfig config;

    @Override
    public void run() {
        // Arguments are passed in constructor order. The two adjacent booleans and the three
        // adjacent Strings would still compile if swapped, so keep both lists in step when the
        // target signature changes.
        dialogHelper.showConfirmDialogNow(activity, title, positiveText, negativeText, buttonListener, message, cancelable,
                canceledOnTouchOutside, cancelListener, config);
    }
}
