// Stand-in for the unavailable feedback SDK's screens: a plain page telling that feedback can't be
// sent, with the page and channels the app asked for.
package com.baidu.ufosdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FeedbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("意见反馈服务暂不可用\n" + getIntent().getStringExtra(UfoSDK.EXTRA_PAGE)
				+ " " + getIntent().getIntExtra("feedback_channel", 0)
				+ "/" + getIntent().getIntExtra("faq_channel", 0));
		setContentView(text);
	}
}
