/*
 * Base screen for showing one search result. onCreate inflates the layout and finds the containers
 * and the practice-guide buttons. On the first onStart, subclasses supply the option and loading
 * views through createOptionView and createLoadingView, and then loadData runs. showResult either
 * hands a found result to ResultDetailPage or shows the error container, whose retry button calls
 * loadData again. The rotation field is shared state: it holds the last nonzero result rotation
 * and is used to rotate the guide, the error-description dialog and the error content.
 */
package com.beltetix.math.activity.search.core;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.camera.widget.ViewRotator;
import com.beltetix.math.activity.practice.PracticeListActivity;
import com.beltetix.math.activity.search.SearchGuideHelper;
import com.beltetix.math.activity.search.SearchPreference;
import com.beltetix.math.activity.search.widget.ResultDetailPage;
import com.beltetix.math.user.LoginManager;

/**
 * 搜题结果页面的基类
 */

public abstract class AbstractSearchActivity extends TitleActivity implements View.OnClickListener {

    FrameLayout optionContainer;
    FrameLayout loadingContainer;
    FrameLayout errorContainer;
    ResultDetailPage resultDetailPage;
    protected SearchResult2 searchResult;
    View practiceGuideView;

    /**
     * Holds the last nonzero rotation from a shown result and stays 0 until a result sets one; a
     * later result with rotation 0 does not reset it.
     */
    int rotation;

    /**
     * Makes onStart build the views and call loadData only once per instance, not again each time
     * the screen returns from the background.
     */
    private boolean firstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abs_search);
        setSwapBackEnabled(false);

        initViews();
    }

    private void initViews() {
        resultDetailPage = (ResultDetailPage) findViewById(R.id.abs_search_detail_page);
        optionContainer = (FrameLayout) findViewById(R.id.abs_search_option_container);
        loadingContainer = (FrameLayout) findViewById(R.id.abs_search_loading_container);
        errorContainer = (FrameLayout) findViewById(R.id.abs_search_error);

        practiceGuideView = findViewById(R.id.abs_practice_guide_layout);
        // Both guide buttons go to this activity's onClick, which tells them apart by view id.
        practiceGuideView.findViewById(R.id.abs_practice_guide_close).setOnClickListener(this);
        practiceGuideView.findViewById(R.id.abs_practice_guide_go).setOnClickListener(this);
    }

    @Override
    public void onRightButtonClicked(View v) {
        // The title bar's right button shares a screenshot of the result page rather than
        // reloading, and does nothing if the page view was not found.
        refreshResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.abs_practice_guide_close:
                if (practiceGuideView != null) {
                    practiceGuideView.setVisibility(View.GONE);
                }
                break;
            case R.id.abs_practice_guide_go:
                // Opening practice needs a login; a logged-out user is sent to the login flow
                // instead, and the click is reported only on the logged-in path.
                if (LoginManager.getInstance().isLoggedIn()) {
                    startActivity(PracticeListActivity.Companion.createIntent(this));
                    StatisticsManager.reportState("PRACTICE_ENTRANCE_RESULT_CLICK");
                } else {
                    LoginManager.getInstance().launchPassport(this);
                }
                break;
        }
    }

    public void refreshResult() {
        if (resultDetailPage != null) {
            resultDetailPage.shareScreenshot();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;

            // A view is added only if the container is empty, so content already in the layout is
            // kept; the params are handed to the factory before addView, so the subclass can
            // adjust them.
            if (optionContainer.getChildCount() == 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                View optionView = createOptionView(lp);
                if (optionView != null) {
                    optionContainer.addView(optionView, lp);
                }
            }

            if (loadingContainer.getChildCount() == 0) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The loading view fills its container; a null from the subclass leaves the
                // container empty.
                View loadingView = createLoadingView(lp);
                if (loadingView != null) {
                    loadingContainer.addView(loadingView, lp);
                }
            }

            // loadData runs after both containers are filled, so showLoading and showResult act on
            // populated views.
            loadData();
        }
    }

    protected void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingContainer.setVisibility(View.GONE);
    }

    protected void showResult(SearchResult2 result) {
        searchResult = result;
        // A result with rotation 0 keeps the earlier value, e.g. a retry that returns 0 after a
        // result with 90 still rotates views by 90.
        if (searchResult != null && searchResult.rotation != 0) {
            rotation = searchResult.rotation;
        }
        // source 0 marks a found result; a null result or source 1, as built by
        // createFromResponse, goes to the error path.
        if (searchResult != null && searchResult.source == 0) {
            hideLoading();

            final boolean showPrompt = SearchGuideHelper.shouldShowPrompt(searchResult.score, searchResult.offsetY, searchResult.offsetX);
            final boolean showErrorHint = SearchGuideHelper.shouldShowErrorHint(searchResult.score);

            // The flag passed is true only when neither the prompt nor the error hint applies, and
            // the callback acts only when the first entry of the load outcome is 0.
            resultDetailPage.setResult(searchResult, !showPrompt && !showErrorHint, new Callback<int[]>() {
                @Override
                public void callback(int[] result) {
                    // result[0] == 0 means the image was shown
                    if (result[0] == 0) {
                        if (practiceGuideView != null && showPrompt) {
                            ViewRotator.placeRotatedView(practiceGuideView, rotation, DisplayUtils.dp2px(10), false, true);
                            StatisticsManager.reportState("PRACTICE_GUIDE_POP");
                        }

                        if (showErrorHint) {
                            // The preference flag is written before the dialog opens, so it is set
                            // even if the dialog is never closed.
                            PreferenceUtils.putBoolean(SearchPreference.SEARCH_ERROR_DESC_SHOWED, true);
                            showErrorDescDialog();
                        }
                    }
                }
            });
        } else {
            hideLoading();
            showError();
        }
    }

    void showErrorDescDialog() {
        // A new dialog is built on each call and rotated by the current rotation to match the
        // result; its button closes only this dialog.
        final RotatableDialog dialog = new RotatableDialog();
        View contentView = LayoutInflater.from(this).inflate(R.layout.abs_error_desc_dialog, null);
        dialog.show(this, contentView, rotation);
        contentView.findViewById(R.id.abs_error_dialog_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showError() {
        if (practiceGuideView != null) {
            // INVISIBLE rather than GONE keeps the guide's space in the layout while the error
            // shows.
            practiceGuideView.setVisibility(View.INVISIBLE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);

            // Only the first child is rotated, and only when a result exists and a nonzero
            // rotation has been set.
            if (searchResult != null && rotation != 0 && errorContainer.getChildCount() > 0) {
                View content = errorContainer.getChildAt(0);
                if (content != null) {
                    content.setRotation(rotation);
                }
            }

            // Each call replaces the retry listener; retry hides the error and calls loadData
            // again, which can lead back to showError.
            errorContainer.findViewById(R.id.error_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorContainer.setVisibility(View.GONE);
                    loadData();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultDetailPage != null) {
            // Stops the detail page's tips when the screen is destroyed; skipped if the page view
            // was never found.
            resultDetailPage.stopTips();
        }
    }

    /**
     * Called once on the first onStart with bottom-aligned, full-width params; a null return
     * leaves the option area empty.
     */
    public abstract View createOptionView(FrameLayout.LayoutParams lp);

    public abstract View createLoadingView(FrameLayout.LayoutParams lp);

    /**
     * Called on the first onStart and again from the error retry button; only showResult or
     * hideLoading hides the loading view once showLoading has shown it.
     */
    public abstract void loadData();
}
