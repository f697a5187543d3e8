/*
 * Feeds a ViewPager with one ResultDetailPage per record item of the owning
 * SearchRecordDetailActivity. The item count comes from the activity's item list, and the activity
 * acts as each page's listener. Each created page is registered in the activity's pages map under
 * its position, and destroyItem removes both the view and that entry.
 */
package com.beltetix.math.activity.search;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.beltetix.math.activity.search.widget.ResultDetailPage;

import java.lang.ref.WeakReference;

class ResultPagerAdapter extends PagerAdapter {
    final SearchRecordDetailActivity activity;

    ResultPagerAdapter(SearchRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.recordData.items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ResultDetailPage page = new ResultDetailPage(activity);
        // The -1 values are MATCH_PARENT, so each page fills the pager.
        container.addView(page, new ViewGroup.LayoutParams(-1, -1));
        page.setBackgroundColor(0xffffffff);
        page.setRecordItem(activity.recordData.items.get(position));
        page.setListener(activity);
        // The reference is weak, so the map never keeps a discarded page alive; the share button
        // relies on this map to find the current page.
        activity.pages.put(position, new WeakReference<ResultDetailPage>(page));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        activity.pages.remove(position);
    }
}
