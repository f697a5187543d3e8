package com.beltetix.math.activity.dictation;

import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.beltetix.math.widget.flow.TagFlowLayout;
import a.d.b.j;

/**
 * Holds a tag row. Unlike the view getters, getAdapter may return null until setAdapter is called.
 */
public final class DictationTagViewHolder implements ViewHolder {
	private WordTagAdapter adapter;
	public TagFlowLayout tagFlowLayout;
	public TextView titleView;

	public final TextView getTitleView() {
		TextView textView = this.titleView;
		if (textView == null) {
			j.b("title");
		}
		return textView;
	}

	public final void setTitleView(TextView textView) {
		j.b(textView, "<set-?>");
		this.titleView = textView;
	}

	public final void setTagFlowLayout(TagFlowLayout tagFlowLayout) {
		j.b(tagFlowLayout, "<set-?>");
		this.tagFlowLayout = tagFlowLayout;
	}

	public final TagFlowLayout getTagFlowLayout() {
		TagFlowLayout tagFlowLayout = this.tagFlowLayout;
		if (tagFlowLayout == null) {
			j.b("tagFlow");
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
