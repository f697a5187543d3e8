/*
 * Guide screen, titled with the app name, that cannot be left by swiping back and whose single
 * entry button leads to the video guide screen.
 */
package com.beltetix.math.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;

public class GuideNextActivity extends TitleActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, GuideNextActivity.class);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.activity_guide_next);
        // 该页面不允许左滑退出
        setSwapBackEnabled(false);
        setTitleLineVisible(false);
        setTitleRes(R.string.app_name);

        findViewById(R.id.guide_next_entry).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_next_entry:
                openGuideVideo();
                break;
            default:
                break;
        }
    }

    void openGuideVideo() {
        startActivity(GuideVideoActivity.createIntent(this));
        // Finishing removes this screen, and the clear-top flags on the video screen's intent
        // bring back an existing instance through onNewIntent instead of creating a new one.
        finish();
    }
}
