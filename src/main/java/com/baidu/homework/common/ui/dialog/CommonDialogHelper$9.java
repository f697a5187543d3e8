/*
 * Runnable that stores a list dialog request and passes it to showListDialogNow when run. The
 * request holds a title, two button texts with their ButtonClickListener, the item list with its
 * ItemClickListener, a cancel listener and a DialogConfig. Button presses and item clicks are
 * captured as separate listeners.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.homework.common.ui.dialog.core.DialogConfig;

import java.util.List;

class CommonDialogHelper$9 implements Runnable {

    CommonDialogHelper$9(CommonDialogHelper dialogHelper, Activity activity, String title, String positiveButton, String negativeButton, ButtonClickListener buttonClickListener, List list, ItemClickListener itemClickListener, DialogInterface.OnCancelListener cancelListener, DialogConfig config) {
        this.dialogHelper = dialogHelper;
        this.activity = activity;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.buttonListener = buttonClickListener;
        this.items = list;
        this.itemClickListener = itemClickListener;
        this.cancelListener = cancelListener;
        this.config = config;
    }

    final CommonDialogHelper dialogHelper;
    final Activity activity;
    final String title;
    final String positiveButton;
    final String negativeButton;
    final ButtonClickListener buttonListener;
    final List items;
    final ItemClickListener itemClickListener;
    final DialogInterface.OnCancelListener cancelListener;
    final DialogConfig config;
    @Override
    public void run() {
        // The order follows the constructor. items is a raw List and goes through without any
        // check of its element type.
        dialogHelper.showListDialogNow(activity, title, positiveButton, negativeButton, buttonListener,
                items, itemClickListener, cancelListener, config);
    }
}
