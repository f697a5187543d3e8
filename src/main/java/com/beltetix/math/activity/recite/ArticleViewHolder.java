/*
 * Holds the five views of one article row: title, author, dynasty text with its container, and
 * brief. Each field starts out null and is meant to be filled through its setter, which rejects
 * null. Each getter throws an UninitializedPropertyAccessException naming the field if it is read
 * before it is set, so a row's views must be bound before any getter is used. The fields are
 * public, so assigning them directly skips the setters' null check.
 */
package com.beltetix.math.activity.recite;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.adapter.ViewHolder;

public final class ArticleViewHolder implements ViewHolder {
    public TextView authorTv;
    public View dynastyContainer;
    public TextView dynastyTv;
    public TextView briefTv;
    public TextView titleTv;

    public final TextView getTitleTv() {
        TextView textView = this.titleTv;
        if (textView == null) {
            // Reading before setTitleTv has run throws here instead of returning null.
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

    public final TextView getDynastyTv() {
        TextView textView = this.dynastyTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dynastyTv");
        }
        return textView;
    }

    public final void setDynastyTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.dynastyTv = textView;
    }

    public final void setDynastyContainer(View view) {
        Intrinsics.checkParameterIsNotNull(view, "<set-?>");
        this.dynastyContainer = view;
    }

    public final View getDynastyContainer() {
        View view = this.dynastyContainer;
        // The container is checked on its own; setting dynastyTv does not fill this field.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dynastyContainer");
        }
        return view;
    }

    public final void setAuthorTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.authorTv = textView;
    }

    public final TextView getAuthorTv() {
        TextView textView = this.authorTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("authorTv");
        }
        return textView;
    }

    public final void setBriefTv(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.briefTv = textView;
    }

    public final TextView getBriefTv() {
        TextView textView = this.briefTv;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("briefTv");
        }
        return textView;
    }
}
