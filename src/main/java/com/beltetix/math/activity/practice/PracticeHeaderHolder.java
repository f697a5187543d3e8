/*
 * Caches the views of a practice list header row (a title, a pencil image list and a pencil
 * description text) so an adapter can look them up once and reuse them.
 */
package com.beltetix.math.activity.practice;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.widget.PencilImageListLayout;

public final class PracticeHeaderHolder implements ViewHolder {

    /**
     * The fields are public and also reachable through the accessors below. The holder does no
     * inflation or binding itself, so each field stays null until a caller sets it.
     */
    public TextView title;

    public PencilImageListLayout pencilImage;

    public TextView pencilDesc;

    public final TextView getTitle() {
        return this.title;
    }

    public final void setTitle(TextView title) {
        this.title = title;
    }

    public final void setPencilImage(PencilImageListLayout pencilImage) {
        this.pencilImage = pencilImage;
    }

    public final PencilImageListLayout getPencilImage() {
        return this.pencilImage;
    }

    public final void setPencilDesc(TextView pencilDesc) {
        this.pencilDesc = pencilDesc;
    }

    public final TextView getPencilDesc() {
        return this.pencilDesc;
    }
}
