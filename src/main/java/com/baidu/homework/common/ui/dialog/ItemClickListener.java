/*
 * Callback for a list row click; receives a row index or mapped key.
 */
package com.baidu.homework.common.ui.dialog;

public interface ItemClickListener {
	public void onItemClick(int position);
}
