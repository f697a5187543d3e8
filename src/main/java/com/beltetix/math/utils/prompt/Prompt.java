package com.beltetix.math.utils.prompt;

import android.app.Activity;

import com.baidu.homework.base.Callback;

public class Prompt {

    /**
     * Same as the four-argument form with a null callback.
     */
    public static void show(final Activity activity, boolean showPrompt, boolean hidePrompt) {
        show(activity, showPrompt, hidePrompt, null);
    }

    public static void show(final Activity activity, boolean showPrompt, boolean hidePrompt, Callback<Integer> callback) {
    }
}
