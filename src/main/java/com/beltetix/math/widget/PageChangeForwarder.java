/*
 * Relays ViewPager page events to an IndicatorView, holding the view only through a weak reference
 * so that this listener does not keep it alive. Scroll events first move the view's indicator and
 * then reach the view's own pageChangeListener, unless the pager is scrolling past its last page.
 * Selection and scroll-state events go straight to that listener. Each callback is skipped once
 * the view has been garbage collected.
 */
package com.beltetix.math.widget;

import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

/**
 * 页面变化转发类
 */
class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    /**
     * Weak so that the pager, which holds this listener, cannot keep the indicator view reachable
     * after it is gone.
     */
    private WeakReference<IndicatorView> viewRef;

    public PageChangeForwarder(IndicatorView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewRef != null) {
            final IndicatorView view = viewRef.get();
            if (view != null) {
                // If getAdapter().getCount() returns 4, position 3 with offset 0.2 is ignored,
                // while position 2 with 0.2 is forwarded.
                boolean lastPage = (position == view.viewPager.getAdapter().getCount() - 1 && positionOffset > 0);
                if (!lastPage) {        // 尾部翻页时，不滑动
                    // The indicator moves before the outer listener hears of the scroll, and it
                    // moves even when no outer listener is set.
                    view.updateIndicator(position, positionOffset);
                    if (view.pageChangeListener != null) {
                        view.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (viewRef != null) {
            final IndicatorView view = viewRef.get();
            if (view != null && view.pageChangeListener != null) {
                view.pageChangeListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (viewRef != null) {
            final IndicatorView view = viewRef.get();
            if (view != null && view.pageChangeListener != null) {
                view.pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
