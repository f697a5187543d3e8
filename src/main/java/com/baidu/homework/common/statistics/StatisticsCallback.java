/*
 * Host-supplied hooks that StatisticsManager reads for the upload and rule URLs, the user id and
 * the paid state, and that it calls after a page resume or pause.
 */
package com.baidu.homework.common.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fe埋点统计的回调类
 * 
 */
public interface StatisticsCallback {
	public String getUnionId();

	public String getPostUrl();

	public String getRuleUrl();

	public String getPaidState();

	public void onResume(Context context);

	public void onResume(Fragment framgment);

	public void onPause(Context context);

	public void onPause(Fragment framgment);
}
