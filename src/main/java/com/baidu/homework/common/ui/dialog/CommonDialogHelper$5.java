/*
 * Runnable that holds all fields of a custom dialog request and passes fourteen of them to
 * showCustomDialogNow when run. The request covers title, message, a single button text with its
 * listener, an optional custom view, the cancel flags and listener, gravity, naviVisible,
 * touchable, skinned and a DialogConfig. The captured View object itself is handed over when run;
 * it is not inflated here.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.homework.common.ui.dialog.core.DialogConfig;

class CommonDialogHelper$5 implements Runnable {

    CommonDialogHelper$5(CommonDialogHelper dialogHelper, Activity activity, CharSequence title, CharSequence message, CharSequence buttonText, ButtonClickListener buttonListener, View customView, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener, int gravity, boolean naviVisible, boolean touchable, boolean skinned, DialogConfig config) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
        this.customView = customView;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        this.cancelListener = cancelListener;
        this.gravity = gravity;
        this.naviVisible = naviVisible;
        this.touchable = touchable;
        this.skinned = skinned;
        this.config = config;
    }

    final CommonDialogHelper dialogHelper;
    final Activity activity;
    final CharSequence title;
    final CharSequence message;
    final CharSequence buttonText;
    final ButtonClickListener buttonListener;
    final View customView;
    final boolean cancelable;
    final boolean canceledOnTouchOutside;
    final DialogInterface.OnCancelListener cancelListener;
    final int gravity;
    final boolean naviVisible;
    final boolean touchable;
    final boolean skinned;
    final DialogConfig config;

    @Override
    public void run() {
        // The order matches the constructor. naviVisible, touchable and skinned sit side by side
        // as plain booleans, so a reorder in only one place would compile and silently swap their
        // meaning.
        dialogHelper.showCustomDialogNow(activity, title, message, buttonText, buttonListener, customView, cancelable,
                canceledOnTouchOutside, cancelListener, gravity, naviVisible, touchable, skinned, config);
    }
}
