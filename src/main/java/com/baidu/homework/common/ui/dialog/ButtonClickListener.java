/*
 * Callback pair invoked when a dialog's positive or negative button is clicked.
 */
package com.baidu.homework.common.ui.dialog;

public interface ButtonClickListener {
	public void onPositiveClick();
	public void onNegativeClick();
}
