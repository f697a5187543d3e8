/*
 * Shows a view centred in a full-screen transparent dialog, rotated by a given angle, and
 * dismisses it later. showDialog moves the work to the main thread when called from another
 * thread. showDialogNow builds the dialog, stores it in the dialog field, and shows it unless the
 * activity is finishing. dismiss closes that dialog and clears the field, so each instance tracks
 * only the last dialog it created.
 */
package com.beltetix.math.activity.search.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jztyzybs.math.R;

public class RotatableDialog {
    Dialog dialog;

    public void show(final Activity activity, final View contentView, final int rota) {
        // Defaults: cancelable, closed by an outside tap, and no cancel listener.
        showDialog(activity, contentView, rota, true, true, null);
    }

    public void showDialog(final Activity activity, final View contentView, final int rota,
    final boolean cancelable, final boolean canceledOnTouchOutside,
    final DialogInterface.OnCancelListener listener) {
        // Dialogs must be built on the UI thread; from a worker thread the call is posted to the
        // activity's main looper and returns before the dialog exists.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(activity.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialogNow(activity, contentView, rota, cancelable, canceledOnTouchOutside, listener);
                }
            });
        } else {
            showDialogNow(activity, contentView, rota, cancelable, canceledOnTouchOutside, listener);
        }
    }

    void showDialogNow(Activity activity, final View contentView, int rota,
    boolean cancelable, boolean canceledOnTouchOutside, final DialogInterface.OnCancelListener listener) {
        // Each call replaces the field, so an earlier dialog from this instance can no longer be
        // dismissed through it.
        dialog = new Dialog(activity, R.style.TransparentDialog);
        dialog.setContentView(R.layout.rota_view_dialog_layout);
        FrameLayout container = (FrameLayout) dialog.getWindow().findViewById(R.id.rota_view_container);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        container.addView(contentView, lp);

        if (rota != 0) {
            // The rotation is set on the content view only; the dialog window itself stays
            // upright.
            contentView.setRotation(rota);
        }

        if (cancelable && canceledOnTouchOutside) {
            // Consuming touches on the content keeps taps inside it from reaching the container's
            // outside-tap handler.
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // A tap on the container around the content counts as outside; this handler calls the
            // listener itself, because dismissing a dialog does not fire its cancel listener.
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Dialog shown = dialog;
                    dismiss();
                    if (listener != null) {
                        // The dialog is read before dismiss() clears the field, so the listener
                        // receives it here.
                        listener.onCancel(shown);
                    }
                    return false;
                }
            });
        }

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setOnCancelListener(listener);
        // Nothing is shown for a finishing activity, but the dialog is still stored, so dismiss
        // still clears it.
        if (!activity.isFinishing()) {
            dialog.show();
            // The full-screen size is set after show(), so it applies to the window as shown.
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(wlp);
        }
    }

    public void dismiss() {
        try {
            // isShowing prevents dismissing twice; if dismissing throws, the exception is printed
            // and the field is not cleared.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
