/*
 * Holds the single TextView that DictationBookAdapter fills with a book name for each row. getName
 * throws if it is read before setName, and setName rejects null, so createHolder must set it
 * before any binding.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.Intrinsics;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;

public final class BookViewHolder implements ViewHolder {
    public TextView name;

    public final TextView getName() {
        TextView textView = this.name;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }
        return textView;
    }

    public final void setName(TextView textView) {
        Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
        this.name = textView;
    }
}
