/*
 * Caches the views of one practice list item row (its name text, an arrow view and a line view) so
 * an adapter can reuse them instead of searching the layout again.
 */
package com.beltetix.math.activity.practice;

import android.view.View;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

public final class PracticeItemHolder implements ViewHolder {

    /**
     * Public fields, also reachable through the accessors. Each is null until a caller assigns it,
     * because the holder never inflates or binds views.
     */
    public TextView nameText;

    public View arrowView;

    public View lineView;

    public final TextView getNameText() {
        return this.nameText;
    }

    public final void setNameText(TextView nameText) {
        this.nameText = nameText;
    }

    public final void setArrowView(View arrowView) {
        this.arrowView = arrowView;
    }

    public final View getArrowView() {
        return this.arrowView;
    }

    public final void setLineView(View lineView) {
        this.lineView = lineView;
    }

    public final View getLineView() {
        return this.lineView;
    }
}
