/*
 * View holder for a list row with a name and a check image. Each getter throws if its view was
 * never set, so the row must be bound through the setters or fields before the getters are used;
 * the setters reject null.
 */
package com.beltetix.math.activity.dictation;

import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class DictationItemViewHolder implements ViewHolder {
	public ImageView checkView;
	public TextView nameView;

	public final TextView getNameView() {
		TextView textView = this.nameView;
		if (textView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("name");
		}
		return textView;
	}

	public final void setNameView(TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.nameView = textView;
	}

	public final void setCheckView(ImageView imageView) {
		Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
		this.checkView = imageView;
	}

	public final ImageView getCheckView() {
		ImageView imageView = this.checkView;
		if (imageView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("check");
		}
		return imageView;
	}
}
