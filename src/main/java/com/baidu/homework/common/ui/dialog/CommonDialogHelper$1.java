/*
 * Runnable that, when run, shows a toast with the captured context, text and duration, passing
 * zeros for the last three arguments of showToastInternal.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;

class CommonDialogHelper$1 implements Runnable {

    CommonDialogHelper$1(Context context, CharSequence charSequence, int i) {
        this.context = context;
        this.text = charSequence;
        this.duration = i;
    }

    final Context context;
    final CharSequence text;
    final int duration;

    @Override
    public void run() {
        CommonDialogHelper.showToastInternal(context, text, duration, 0, 0, 0);
    }
}
