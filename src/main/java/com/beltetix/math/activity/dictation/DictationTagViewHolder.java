/*
 * View holder for a titled group of word tags laid out in a TagFlowLayout, with a WordTagAdapter
 * kept alongside. The title and layout getters throw if their view was never set, while the
 * adapter is a plain field that may be null.
 */
package com.beltetix.math.activity.dictation;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.widget.flow.TagFlowLayout;
import kotlin.jvm.internal.Intrinsics;

public final class DictationTagViewHolder implements ViewHolder {
	/**
	 * Null until setAdapter is called, and setAdapter also accepts null.
	 */
	private WordTagAdapter adapter;
	public TagFlowLayout tagFlowLayout;
	public TextView titleView;

	public final TextView getTitleView() {
		TextView textView = this.titleView;
		if (textView == null) {
			Intrinsics.throwUninitializedPropertyAccessException("title");
		}
		return textView;
	}

	public final void setTitleView(TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.titleView = textView;
	}

	public final void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
		Intrinsics.checkParameterIsNotNull(tagFlowLayout, "<set-?>");
		this.tagFlowLayout = tagFlowLayout;
	}

	public final TagFlowLayout getTagFlowLayout() {
		TagFlowLayout tagFlowLayout = this.tagFlowLayout;
		if (tagFlowLayout == null) {
			Intrinsics.throwUninitializedPropertyAccessException("tagFlow");
		}
		return tagFlowLayout;
	}

	public final void setAdapter(WordTagAdapter wordTagAdapter) {
		this.adapter = wordTagAdapter;
	}

	public final WordTagAdapter getAdapter() {
		return this.adapter;
	}
}
