/*
 * Adapter over a fixed array of two modes, each shown as one text label 54 dp wide in a Gallery.
 */
package com.beltetix.math.activity.camera.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;

public class ModeAdapter extends BaseAdapter {

	private static final ModeItem[] modes = new ModeItem[]{
			new ModeItem("口算批改", 0),
			new ModeItem("查解析", 1),
	};
	private Gallery.LayoutParams itemParams = new Gallery.LayoutParams(DisplayUtils.dp2px(54), ViewGroup.LayoutParams.WRAP_CONTENT);

	@Override
	public int getCount() {
		return modes.length;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null here and id 0 in getItemId, which is also the first
		// mode's id.
		return (position < 0 || position >= modes.length) ? null : modes[position];
	}

	@Override
	public long getItemId(int position) {
		return (position < 0 || position >= modes.length) ? 0 : modes[position].modeId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its params. A fresh one is inflated without a parent and gets the
		// shared 54 dp params. The layout's root must be a TextView for the cast below.
		final View view = convertView == null ? View.inflate(parent.getContext(), R.layout.camera_mode_item, null) : convertView;
		if (convertView == null) {
			view.setLayoutParams(itemParams);
		}
		final TextView label = (TextView) view;
		label.setText(modes[position].label);
		return view;
	}
}
