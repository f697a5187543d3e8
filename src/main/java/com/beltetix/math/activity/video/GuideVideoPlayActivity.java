/*
 * Plays a video full screen from the extras that createIntent packs into its intent. onCreate
 * reads them back, applies landscape and title before inflating the layout, then gives the URI to
 * the video view with this activity as both completion and error listener. The position field
 * links onPause to onResume, so playback picks up where it stopped after the screen leaves the
 * foreground. Reaching the end or hitting a player error finishes the activity.
 */
package com.beltetix.math.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.video.widget.ScaleVideoView;

/**
 * Plays one video over the whole screen and closes when it ends or can't be played.
 */
public class GuideVideoPlayActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * These keys are shared by createIntent and onCreate, so a renamed key must change in both
     * places or the extra reads as absent.
     */
    private static final String INPUT_VIDEO_URI = "INPUT_VIDEO_URI";
    private static final String INPUT_TITLE = "INPUT_TITLE";
    private static final String INPUT_LANDSCAPE = "INPUT_LANDSCAPE";

    private ScaleVideoView videoView;
    /**
     * Holds the playback offset in milliseconds saved by onPause. It starts at 0, so the first
     * onResume seeks to the beginning.
     */
    private int position;

    public static Intent createIntent(Context context, String videoUri, String title, boolean landscape) {
        Intent intent = new Intent(context, GuideVideoPlayActivity.class);
        intent.putExtra(INPUT_VIDEO_URI, videoUri);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_LANDSCAPE, landscape);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the extra missing this defaults to false, and the activity keeps whatever
        // orientation it already had.
        if (getIntent().getBooleanExtra(INPUT_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        String title = getIntent().getStringExtra(INPUT_TITLE);
        if (title != null) {
            setTitle(title);
        }
        setContentView(R.layout.activity_guide_video_play);
        videoView = (ScaleVideoView) findViewById(R.id.guide_video_view);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // This only sets the source; playback begins in onResume, which runs after onCreate.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(INPUT_VIDEO_URI)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(position);
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The offset is read before pause() so the next seekTo in onResume returns to this exact
        // spot.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        finish();
        // Returning true reports the error as handled, and finish() has already closed the screen.
        return true;
    }
}
