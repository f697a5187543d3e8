/*
 * An ImageView that dims itself to 60% opacity while pressed and returns to full opacity on
 * release, giving touch feedback without a state drawable.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StateImageView extends ImageView {
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setAlpha(0.6f);
        } else {
            setAlpha(1.0f);
        }
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateImageView(Context context) {
        super(context);
    }
}
