/*
 * Collects a dialog's content in a DialogParams and its optional look in a DialogConfig, then
 * builds an AlertDialog from both. Each setter writes into the shared params object and returns
 * the builder so calls can be chained. create hands the config to the dialog, lets the params fill
 * the dialog's controller, then copies cancel and key handling. The showFullWidth variants create
 * the dialog, show it and then stretch its window across the screen. Because params is reused,
 * every dialog created from one builder reads the same content fields.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.ui.dialog.ButtonClickListener;

public class AlertDialogBuilder {
    /**
     * Holds everything set through this builder; create reads it on every call, so later setter
     * calls affect later dialogs.
     */
    private final DialogParams params;
    /**
     * Stays null unless setConfig or getConfig is called; create skips setParams when it is null.
     */
    private DialogConfig config;

    public AlertDialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    public AlertDialogBuilder setConfig(DialogConfig c) {
        config = c;
        return this;
    }

    /**
     * Creates a default config on first call so callers can change it in place; after this call,
     * create always applies a config.
     */
    public DialogConfig getConfig() {
        if(config == null) {
            config = new DialogConfig();
        }
        return config;
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text,
                                                DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text,
                                                DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    /**
     * Adapts a ButtonClickListener to the platform listener and ignores the dialog and button
     * index; a null listener fails only when the button is clicked.
     */
    public AlertDialogBuilder setPositiveButton(CharSequence text, final ButtonClickListener listener) {
        return setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPositiveClick();
            }
        });
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, final ButtonClickListener listener) {
        return setNegativeButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onNegativeClick();
            }
        });
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        params.onCancelListener = listener;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items,
                                       DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemsListener = listener;
        return this;
    }

    /**
     * Clears the spacing flag so DialogParams.apply uses setCustomView rather than the padded
     * variant, even if spacing values were set earlier.
     */
    public AlertDialogBuilder setView(View view) {
        params.view = view;
        params.viewSpacingSpecified = false;
        return this;
    }

    @SuppressLint("Override")
    public AlertDialog create() {
        // The config reaches the dialog before params.apply runs, and the same config, possibly
        // null, is passed to apply, where null selects the skinned list layouts.
        AlertDialog dialog = new AlertDialog(params.context);
        if (config != null) {
            dialog.setParams(config);
        }
        params.apply(dialog.controller, config);
        // cancelable is true unless changed, since the DialogParams constructor sets it.
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    /**
     * Same steps as create(), but the dialog is built with the given theme.
     */
    public AlertDialog create(int theme) {
        AlertDialog dialog = new AlertDialog(params.context, theme);
        if (config != null) {
            dialog.setParams(config);
        }
        params.apply(dialog.controller, config);
        dialog.setCancelable(params.cancelable);
        dialog.setOnCancelListener(params.onCancelListener);
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }

    public AlertDialog showFullWidth(int theme) {
        AlertDialog dialog = create(theme);
        // The width is changed only after show(), so the override is written to the window of the
        // dialog already on screen.
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    public AlertDialog showFullWidth() {
        AlertDialog dialog = create();
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
