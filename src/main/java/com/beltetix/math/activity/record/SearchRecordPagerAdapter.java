/*
 * Supplies the activity's two fixed pages and keeps a map from position to fragment, which
 * SearchRecordListActivity reads to refresh pages and forward activity results.
 */
package com.beltetix.math.activity.record;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 两个tab时的pager适配器
 */
public class SearchRecordPagerAdapter extends FragmentStatePagerAdapter {

    final SearchRecordListActivity activity;

    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public SearchRecordPagerAdapter(SearchRecordListActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Position 0 gets newInstance(1) and position 1 gets newInstance(2); any other index returns
     * null, but getCount keeps positions to 0 and 1.
     */
    @Override
    public Fragment getItem(int index) {
        Fragment fragment = null;
        switch (index) {
            case 0:
                fragment = SearchRecordFragment.newInstance(1);
                break;
            case 1:
                fragment = SearchRecordFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        fragments.put(position, (Fragment) obj);
        return obj;
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }
}
