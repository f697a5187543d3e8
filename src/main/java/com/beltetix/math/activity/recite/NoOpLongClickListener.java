/*
 * Long-click listener that consumes every long press and does nothing; one static instance is
 * shared.
 */
package com.beltetix.math.activity.recite;

import android.view.View;

final class NoOpLongClickListener implements View.OnLongClickListener {

    public static final NoOpLongClickListener INSTANCE;

    NoOpLongClickListener() {
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning true marks the event as handled, so no default long-press behavior runs.
        return true;
    }

    static {
        NoOpLongClickListener listener = new NoOpLongClickListener();
        INSTANCE = listener;
    }
}
