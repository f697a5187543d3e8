/*
 * Passes the clicked index of a dialog straight to the captured ItemClickListener. A null listener
 * turns every click into a no-op.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.DialogInterface;

class CommonDialogHelper$12 implements DialogInterface.OnClickListener {

    CommonDialogHelper$12(CommonDialogHelper dialogHelper, ItemClickListener itemClickListener) {
        this.dialogHelper = dialogHelper;
        this.itemClickListener = itemClickListener;
    }

    final CommonDialogHelper dialogHelper;
    final ItemClickListener itemClickListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(which);
        }
    }
}
