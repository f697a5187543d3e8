/*
 * Holds the title, author and brief TextViews of one result row. Setters reject null. Each getter
 * throws an UninitializedPropertyAccessException naming its field when read before being set, so
 * the views must be bound before the row is filled. The fields are public, so direct assignment
 * skips the setters' check.
 */
package com.beltetix.math.activity.recite;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.adapter.ViewHolder;

public final class ResultViewHolder implements ViewHolder {
    public TextView authorTv;
    public TextView briefTv;
    public TextView titleTv;

    public final TextView getTitleTv() {
        TextView textView = this.titleTv;
        // Fails here, at the read, instead of letting a null TextView surface later inside the
        // row-filling code.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTv");
        }
        return textView;
    }

    public final void setTitleTv(TextView textView) {
        // Because null is refused, a field set through this setter cannot be cleared back to null
        // by it.
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.titleTv = textView;
    }

    public final TextView getAuthorTv() {
        TextView textView = this.authorTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authorTv");
        }
        return textView;
    }

    public final void setAuthorTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.authorTv = textView;
    }

    public final TextView getBriefTv() {
        TextView textView = this.briefTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("briefTv");
        }
        return textView;
    }

    public final void setBriefTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.briefTv = textView;
    }
}
