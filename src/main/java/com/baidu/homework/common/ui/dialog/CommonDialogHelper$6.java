/*
 * Dispatches positive and negative button presses to the matching method of the captured
 * ButtonClickListener. A null listener, or any other button or index, leaves the click unhandled.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.DialogInterface;

class CommonDialogHelper$6 implements DialogInterface.OnClickListener {

    CommonDialogHelper$6(CommonDialogHelper dialogHelper, ButtonClickListener buttonClickListener) {
        this.dialogHelper = dialogHelper;
        this.buttonListener = buttonClickListener;
    }

    final CommonDialogHelper dialogHelper;
    final ButtonClickListener buttonListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE){
            if(buttonListener != null){
                buttonListener.onPositiveClick();
            }
        }else if(which == DialogInterface.BUTTON_NEGATIVE){
            if(buttonListener != null){
                buttonListener.onNegativeClick();
            }
        }
    }
}
