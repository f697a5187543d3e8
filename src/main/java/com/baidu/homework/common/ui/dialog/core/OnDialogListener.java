package com.baidu.homework.common.ui.dialog.core;

public interface OnDialogListener {
    void onShow();

    /**
     * Called when the list dialog's close button is tapped, after the dialog is dismissed.
     */
    void onBlur();

    void onDismiss();

    void onFocus();
}
