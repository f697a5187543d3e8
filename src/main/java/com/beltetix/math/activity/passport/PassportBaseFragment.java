/*
 * Base fragment that inflates a subclass-supplied layout, then lets the subclass bind its views
 * through findView.
 */
package com.beltetix.math.activity.passport;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.activity.live.base.BaseFragment;

public abstract class PassportBaseFragment extends BaseFragment {

    protected UserPassportActivity2 passportActivity;

    protected View rootView;

    protected LayoutInflater layoutInflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be UserPassportActivity2; any other activity makes this cast throw.
        passportActivity = (UserPassportActivity2) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = layoutInflater.inflate(getLayoutResId(), container, false);
        // Runs after rootView is set, so findView works inside initViews; before onCreateView,
        // findView has no root to search.
        initViews();
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    protected View findView(int id) {
        return rootView.findViewById(id);
    }
}
