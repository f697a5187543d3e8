/*
 * View click handler that reports a cancel to the captured OnCancelListener with null as the
 * dialog, so the listener must not rely on its argument. It does nothing when the listener is
 * null.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

class CommonDialogHelper$2 implements View.OnClickListener {

    CommonDialogHelper$2(CommonDialogHelper dialogHelper, DialogInterface.OnCancelListener cancelListener) {
        this.dialogHelper = dialogHelper;
        this.cancelListener = cancelListener;
    }

    final CommonDialogHelper dialogHelper;
    final DialogInterface.OnCancelListener cancelListener;

    @Override
    public void onClick(View v) {
        if (cancelListener != null) {
            cancelListener.onCancel(null);
        }
    }
}
