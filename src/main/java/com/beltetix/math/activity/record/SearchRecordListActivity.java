/*
 * Shows two record pages in a view pager under a pair of title-bar tabs, and keeps the tabs and
 * the pager on the same page. It also runs a login tip and a record sync flow. It reaches the live
 * page fragments through the adapter's fragment map, so a sync can reload them and activity
 * results reach them. initTabs must run before initViews, because selectTab reads both tabViews
 * and viewPager. The two static flags last for the whole process, so a dismissed tip or a declined
 * sync stays off in later instances of this screen.
 */
package com.beltetix.math.activity.record;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.MathsRecordSync;
import com.beltetix.math.user.LoginManager;
import com.beltetix.math.widget.FixedViewPager;

public class SearchRecordListActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Static, so once the close button hides the tip, updateLoginTip keeps it hidden for the rest
     * of the process.
     */
    static boolean loginTipDismissed = false;
    /**
     * Static; once set, showSyncConfirm does nothing for the rest of the process.
     */
    static boolean syncDeclined = false;
    /**
     * Stops repeated showSyncConfirm calls from stacking dialogs; every callback of that dialog,
     * cancel included, clears it.
     */
    boolean syncDialogShowing = false;

    SearchRecordPagerAdapter pagerAdapter;
    private View loginTipContainer;
    FixedViewPager viewPager;
    private boolean[] pageReady = new boolean[2]; // flags for page 0 (calc) and 1 (apply)
    TextView[] tabViews = new TextView[2];

    public static Intent createIntent(Context context) {
        return new Intent(context, SearchRecordListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initTabs();
        initViews();
    }

    private void initViews() {
        loginTipContainer = findViewById(R.id.ar_login_tip_container);
        findViewById(R.id.ar_delete).setOnClickListener(this);
        findViewById(R.id.ar_login_text).setOnClickListener(this);
        viewPager = (FixedViewPager) findViewById(R.id.view_pager);
        viewPager.setLocked(false);
        pagerAdapter = new SearchRecordPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swipes reach the tabs through this listener, and tab clicks call selectTab directly, so
        // both paths end in selectTab.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
        // Every readiness flag is still false here, so the tip starts hidden. It appears only
        // after setPageReady marks a page and this method runs again.
        updateLoginTip();
    }

    public void updateLoginTip() {
        // shown when logged out, not dismissed by the user, and one of the pages is ready.
        if (!hasAnyPageReady() || LoginManager.getInstance().isLoggedIn() || loginTipDismissed) {
            loginTipContainer.setVisibility(View.GONE);
        } else {
            loginTipContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only records the flag, so call updateLoginTip afterwards for the tip to change; an index at
     * or above the array length is ignored.
     */
    public void setPageReady(int index, boolean ready) {
        if (index < pageReady.length) {
            pageReady[index] = ready;
        }
    }

    /**
     * Returns true as soon as one flag is set; while both are false, the tip stays hidden whatever
     * the login state.
     */
    private boolean hasAnyPageReady() {
        boolean result = false;
        for (boolean ready : pageReady) {
            if (ready) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * tabViews[0] and tabViews[1] must match pager pages 0 and 1, because selectTab uses the same
     * index for both.
     */
    private void initTabs() {
        setTitleLineVisible(false);
        FrameLayout titleLayout = (FrameLayout) findViewById(R.id.titleLayout);
        View tabsLayout = View.inflate(this, R.layout.activity_record_tab, null);
        tabViews[0] = (TextView) tabsLayout.findViewById(R.id.record_tab_calculate);
        tabViews[1] = (TextView) tabsLayout.findViewById(R.id.record_tab_apply);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        titleLayout.addView(tabsLayout, layoutParams);
        for (TextView tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ar_delete:
                // The flag is set so that later updateLoginTip calls, such as the one after login
                // returns, keep the tip hidden.
                loginTipDismissed = true;
                loginTipContainer.setVisibility(View.GONE);
                break;
            case R.id.ar_login_text:
                // Request code 1 is the code onActivityResult checks before it re-evaluates the
                // tip.
                LoginManager.getInstance().launchPassportForResult(this, 1);
                break;
            case R.id.record_tab_apply:
                selectTab(1);
                StatisticsManager.reportState("PRACTICE_ENTRANCE_RESULT_CLICK");
                break;
            case R.id.record_tab_calculate:
                selectTab(0);
                StatisticsManager.reportState("SEARCH_RECORD_ORAL_CAL_TAB_CLICK");
                break;
        }
    }

    /**
     * Disables the selected tab and enables the other; a disabled view fires no click listener, so
     * clicking the current tab does nothing. The page jump is not animated.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            if (position == i) {
                tabViews[i].setEnabled(false);
            } else {
                tabViews[i].setEnabled(true);
            }
        }
        viewPager.setCurrentItem(position, false);
    }

    /**
     * The positive callback marks sync as declined for the process. The negative one calls
     * startSync. Cancelling only clears the showing flag, so a later call can ask again.
     */
    public void showSyncConfirm(int count) {
        if (!syncDeclined && !syncDialogShowing) {
            syncDialogShowing = true;
            getLoadingDialog().showConfirmDialog(this, "", "暂不考虑", "立即同步", new ButtonClickListener() {

                @Override
                public void onPositiveClick() {
                    syncDeclined = true;
                    syncDialogShowing = false;
                }

                @Override
                public void onNegativeClick() {
                    syncDialogShowing = false;
                    startSync();
                }
            }, "你有" + count + "条批改记录还未同步到当前账号，同步后可永久保存，是否立即同步？", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    syncDialogShowing = false;
                }
            });
        }
    }

    /**
     * On success, the waiting dialog closes, a toast shows and refreshFragments reloads every
     * stored page. On failure, a dialog opens whose negative callback runs this whole method
     * again, waiting dialog included, and whose positive callback sets syncDeclined.
     */
    final void startSync() {
        getLoadingDialog().showWaitingDialog(this, "同步中，请稍后...");
        Net.request(this,
                MathsRecordSync.Input.buildInput(0),
                new ResponseListener<MathsRecordSync>() {
                    @Override
                    public void onResponse(MathsRecordSync response) {
                        onSyncSuccess(response);
                    }

                    public void onSyncSuccess(MathsRecordSync response) {
                        getLoadingDialog().dismissWaitingDialog();
                        CommonDialogHelper.showToast("同步成功！");
                        refreshFragments();
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(NetException exception) {
                        getLoadingDialog().dismissWaitingDialog();
                        getLoadingDialog().showConfirmDialog(SearchRecordListActivity.this, "", "稍后再试", "立即重试", new ButtonClickListener() {

                            @Override
                            public void onPositiveClick() {
                                syncDeclined = true;
                            }

                            @Override
                            public void onNegativeClick() {
                                startSync();
                            }
                        }, "同步失败~请确保您的网络连接正常", false, false, null);
                    }
                }
        );
    }

    /**
     * Casts each stored fragment to SearchRecordFragment; pages the adapter has not yet
     * instantiated are not in the map and are skipped.
     */
    void refreshFragments() {
        if (pagerAdapter != null) {
            SparseArray<Fragment> fragments = pagerAdapter.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                SearchRecordFragment fragment = (SearchRecordFragment) fragments.valueAt(i);
                if (fragment != null) {
                    fragment.refresh();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            updateLoginTip();
        }
        // Every result, whatever its request code, is passed to each fragment the adapter has
        // stored.
        if (pagerAdapter != null) {
            SparseArray<Fragment> fragments = pagerAdapter.getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.valueAt(i);
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
