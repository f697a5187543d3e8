/*
 * Wraps one drawable in a state list and calls a listener with itself whenever its bounds change,
 * so outside code can react to size changes.
 */
package com.beltetix.math.activity.dictation.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 监听边界尺寸变化
 */
public final class BoundsAwareDrawable extends StateListDrawable {

    private Function1<? super Drawable, Unit> boundsListener;

    public void setBoundsListener(Function1<? super Drawable, Unit> boundsListener) {
        this.boundsListener = boundsListener;
    }

    public BoundsAwareDrawable(Drawable drawable) {
        super();
        // The wildcard state matches every state set, so the given drawable is the one shown in
        // every state.
        addState(StateSet.WILD_CARD, drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Function1<? super Drawable, Unit> listener = this.boundsListener;
        if (listener != null) {
            listener.invoke(this);
        }
    }
}
