/*
 * Turns on scrolling marquee text for one MarqueeTextView; it is posted with a delay so the
 * marquee starts after a wait.
 */
package com.beltetix.math.activity.dictation.widget;

import android.text.TextUtils;

final class MarqueeStarter implements Runnable {
    final MarqueeTextView view;

    @Override
    public final void run() {
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setSelected(true);
        view.setFocusable(true);
    }

    MarqueeStarter(MarqueeTextView view) {
        this.view = view;
    }
}
