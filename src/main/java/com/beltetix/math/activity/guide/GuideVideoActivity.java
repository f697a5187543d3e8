/*
 * Guide video screen with a play button that hands off to GuideVideoLauncher and a next button
 * that opens GuideNextActivity on top of it. Returning here through createIntent reaches
 * onNewIntent, which moves on to the index screen and closes this one.
 */
package com.beltetix.math.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.utils.GuideVideoLauncher;

public class GuideVideoActivity extends BaseActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, GuideVideoActivity.class);
        // When an instance is already in the task, clear top removes the screens above it and
        // single top delivers the intent to onNewIntent rather than creating a new instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_guide_video);
        bindClickListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivity(IndexActivity.createClearTopIntent(this));
        finish();
    }

    private void bindClickListeners() {
        findViewById(R.id.guide_video_play).setOnClickListener(this);
        findViewById(R.id.guide_video_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.guide_video_play:
                playGuideVideo();
                break;
            case R.id.guide_video_next:
                startActivity(GuideNextActivity.createIntent(this));
                break;
            default:
                break;
        }
    }

    private void playGuideVideo() {
        GuideVideoLauncher.startGuideVideo(this);
    }
}
