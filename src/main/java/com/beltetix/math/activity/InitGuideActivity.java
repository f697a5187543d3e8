/*
 * Shows the swipeable guide pages through GuidePagerAdapter, which calls back into goToIndex to
 * leave the guide.
 */
package com.beltetix.math.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.index.IndexActivity;

public class InitGuideActivity extends BaseActivity {
    ViewPager viewPager;

    public static Intent createIntent(Context context) {
        return new Intent(context, InitGuideActivity.class);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_init_guide);
        initViewPager();
    }

    private void initViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        this.viewPager.setAdapter(new GuidePagerAdapter(this, this));
    }

    /**
     * Opens the index with a clear-top intent and finishes, so going back does not return to the
     * guide; package-private so the adapter in this package can call it.
     */
    void goToIndex() {
        startActivity(IndexActivity.createClearTopIntent(this));
        finish();
    }
}
