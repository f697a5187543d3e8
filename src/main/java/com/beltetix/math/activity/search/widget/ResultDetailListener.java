/*
 * Callback through which a result page reports a single tap on itself.
 */
package com.beltetix.math.activity.search.widget;

public interface ResultDetailListener {

	/**
	 * 页面点击事件回调
	 */
	void onPageTapped(ResultDetailPage sender);
}
