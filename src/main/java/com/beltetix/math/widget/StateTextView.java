/*
 * A TextView shown at 60% opacity while pressed or disabled, and at full opacity otherwise.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class StateTextView extends TextView {
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setAlpha(0.6f);
        } else {
            setAlpha(1.0f);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.6f);
        }
    }

    public StateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateTextView(Context context) {
        super(context);
    }
}
