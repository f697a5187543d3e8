/*
 * Click callback that is given the view, its position and the FlowLayout, and returns a boolean.
 */
package com.beltetix.math.widget.flow;

import android.view.View;

public interface OnTagClickListener {
    boolean onTagClick(View view, int position, FlowLayout parent);
}
