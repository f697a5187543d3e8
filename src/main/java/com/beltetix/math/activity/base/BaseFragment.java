/*
 * Fragment base that inflates its layout once and returns the same root view whenever the
 * fragment's view is recreated, and reports page statistics on resume and pause. Subclasses supply
 * the layout id and wire up their views in initViews, which runs only on the first inflation.
 */
package com.beltetix.math.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.ViewUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;

public abstract class BaseFragment extends com.baidu.homework.activity.live.base.BaseFragment {
    private CommonDialogHelper dialog;
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
            initViews();
        }
        // A view still attached to its old parent cannot be returned as a new fragment view, so it
        // is detached first.
        ViewUtils.removeFromParent(this.rootView);
        return this.rootView;
    }

    protected View findRootViewById(int id) {
        return this.rootView != null ? this.rootView.findViewById(id) : null;
    }

    public View getRootView() {
        return this.rootView;
    }

    public void onPause() {
        super.onPause();
        StatisticsManager.onPause(this);
    }

    public void onResume() {
        super.onResume();
        StatisticsManager.onResume(this);
    }

    public CommonDialogHelper getDialog() {
        if (this.dialog == null) {
            this.dialog = new CommonDialogHelper();
        }
        return this.dialog;
    }
}
