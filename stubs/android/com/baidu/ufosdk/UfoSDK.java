// Stand-in for the unavailable feedback SDK: its entry screens. The feedback service can't be had
// here, so every entry opens FeedbackActivity, which says so and shows the channels it was given.
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;

public class UfoSDK {
	public static final String EXTRA_PAGE = "ufo_page";

	public static Intent getStartFaqIntent(Context context) {
		return pageIntent(context, "faq");
	}

	public static Intent getFeedbackListIntent(Context context) {
		return pageIntent(context, "list");
	}

	public static Intent getFeedbackInputIntent(Context context) {
		return pageIntent(context, "input");
	}

	private static Intent pageIntent(Context context, String page) {
		return new Intent(context, FeedbackActivity.class).putExtra(EXTRA_PAGE, page);
	}
}
