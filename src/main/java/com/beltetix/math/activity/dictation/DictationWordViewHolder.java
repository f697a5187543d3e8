/*
 * View holder for a word row with an index view, a pinyin view and a hanzi view. Each getter
 * throws an uninitialized-property exception if its view was never set. The setters reject null,
 * though the public fields can still be assigned directly.
 */
package com.beltetix.math.activity.dictation;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class DictationWordViewHolder implements ViewHolder {
	public TextView hanziView;
	public TextView indexView;
	public TextView pinyinView;

	public final TextView getIndexView() {
		TextView textView = this.indexView;
		if (textView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("index");
		}
		return textView;
	}

	public final void setIndexView(TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.indexView = textView;
	}

	public final TextView getPinyinView() {
		TextView textView = this.pinyinView;
		if (textView == null) {
			// The name in this exception message differs from the field name, which matters when
			// matching crash messages to fields.
			Intrinsics.throwUninitializedPropertyAccessException("pyText");
		}
		return textView;
	}

	public final void setPinyinView(TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.pinyinView = textView;
	}

	public final TextView getHanziView() {
		TextView textView = this.hanziView;
		if (textView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("hzText");
		}
		return textView;
	}

	public final void setHanziView(TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.hanziView = textView;
	}
}
