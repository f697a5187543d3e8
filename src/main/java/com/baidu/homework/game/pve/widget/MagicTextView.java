package com.baidu.homework.game.pve.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView base of CustomDialogButton. Its custom attributes (StyleableResources.MagicTextView)
 * are not read, so it draws as a plain TextView.
 */
public class MagicTextView extends TextView {
    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
