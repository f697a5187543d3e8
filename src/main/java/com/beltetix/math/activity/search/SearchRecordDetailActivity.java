/*
 * Pages through saved search records. onCreate reads a SearchRecordData extra and finishes when it
 * or its item list is null; otherwise it sets up a ViewPager fed by ResultPagerAdapter. Each page
 * selection updates currentPosition and the date in the title. Tapping a page slides the title bar
 * out or back in. The share button finds the selected page through the weakly held pages map and
 * asks it to share a screenshot.
 */
package com.beltetix.math.activity.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.record.widget.RecordItem;
import com.beltetix.math.activity.search.widget.ResultDetailListener;
import com.beltetix.math.activity.search.widget.ResultDetailPage;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SearchRecordDetailActivity extends TitleActivity implements View.OnClickListener, ResultDetailListener {
    public static Intent createIntent(Context context, SearchRecordData data) {
        Intent intent = new Intent(context, SearchRecordDetailActivity.class);
        intent.putExtra("INPUT_DATA", data);
        return intent;
    }

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.activity_search_result);
        setTitleBarVisible(false);
        recordData = (SearchRecordData) getIntent().getSerializableExtra("INPUT_DATA");
        // finish() only schedules closing, so skipping initViews is what keeps the code below from
        // touching a null list.
        if (recordData == null || recordData.items == null) {
            finish();
        }
        else {
            initViews();
        }
    }

    @Override
    public void onPageTapped(ResultDetailPage page) {
        // titleVisible changes only when an animation ends, so a second tap during a slide
        // animates toward the same target again. Moving up by the measured height puts the bar
        // fully out of view.
        if (titleVisible) {
            titleContainer.animate().translationY(-titleContainer.getMeasuredHeight()).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // A ViewPropertyAnimator keeps its listener for later animations, so clearing
                    // it stops this callback from firing when some other animation ends.
                    titleContainer.animate().setListener(null);
                    titleVisible = false;
                }
            }).start();
        }
        else {
            titleContainer.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    titleContainer.animate().setListener(null);
                    titleVisible = true;
                }
            }).start();
        }
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.asr_title_text);
        pager = (ViewPager) findViewById(R.id.asr_pager);
        View img = findViewById(R.id.asr_back_img);
        img.setOnClickListener(this);
        img = findViewById(R.id.asr_share_img);
        img.setOnClickListener(this);
        titleContainer = findViewById(R.id.asr_title_container);
        pagerAdapter = new ResultPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // The title is set for page 0 right away because onPageSelected only fires when the
        // position changes. If the selected item is at index 0, setCurrentItem brings no callback
        // at all.
        showPage(0);
        if (recordData.selected != null) {
            int i = recordData.items.indexOf(recordData.selected);
            pager.setCurrentItem(i, false);
        }
    }

    /**
     * Positions come from the pager, so they stay within the item list. An item without listItem
     * leaves the previous title in place, and createTime is read as milliseconds for Date.
     */
    final void showPage(int position) {
        currentPosition = position;
        RecordItem item = recordData.items.get(position);
        if (item.listItem != null) {
            titleText.setText(dateFormat.format(new Date(item.listItem.createTime)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asr_back_img:
                onBackPressed();
                break;
            case R.id.asr_share_img:
                // If the current page has been destroyed or collected, the lookup yields nothing
                // and no share happens.
                WeakReference<ResultDetailPage> item = pages.get(currentPosition);
                if (item != null && item.get() != null) {
                    item.get().shareScreenshot();
                }
                break;
        }

    }

    /**
     * Formats a two-digit month and day followed by the Chinese month and day characters.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
    private ViewPager pager;
    private ResultPagerAdapter pagerAdapter;
    private int currentPosition;
    SearchRecordData recordData;
    private TextView titleText;
    boolean titleVisible = true;
    View titleContainer;
    /**
     * Filled by ResultPagerAdapter.instantiateItem and emptied by destroyItem, so it holds only
     * pages the pager currently keeps.
     */
    SparseArray<WeakReference<ResultDetailPage>> pages = new SparseArray<>();
}
