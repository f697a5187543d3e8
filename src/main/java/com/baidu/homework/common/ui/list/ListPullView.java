/*
 * A pull-to-refresh container that hosts a ListView with a footer and turns each load result into
 * a ListStatus. That status decides the footer text, any toast, and which full-page state view
 * StateViewHelper shows: empty, error, no network or deleted. Callers report results through
 * updateStatus, and setStatus then drives the views. Scroll callbacks track whether the bottom is
 * visible; when scrolling goes idle there in a loadable status, the LoadMoreListener is told to
 * load. showLoading or showEmpty must run before updateStatus, because setStatus uses stateManager
 * without a null check.
 */
package com.baidu.homework.common.ui.list;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.homework.common.storage.NetworkUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.list.state.OnRefreshListener;
import com.baidu.homework.common.ui.list.state.PullToRefreshView;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;
import com.dradenor.lib.StringResources;

import java.util.Date;

public class ListPullView extends PullToRefreshView implements AbsListView.OnScrollListener, OnRefreshListener {

    private ListView listView;
    private TextView moreText;
    private AbsListView.OnScrollListener scrollListener;

    /**
     * Set when a load request goes to the listener. It is cleared by updateStatus, cancelAnimators
     * and the retry listener, and onScrollStateChanged checks it so a running load is not
     * requested again.
     */
    boolean loadingMore;
    View loadingView;

    /**
     * Null until the first updateStatus; while null, the scroll callbacks never start a load.
     */
    ListStatus status;
    private View emptyView;

    LoadMoreListener loadMoreListener;

    private ViewGroup footerLayout;
    private ViewGroup footerContentLayout;
    private LinearLayout emptyLayout;

    private String noMoreText;
    /**
     * Passed to setBackgroundRes each time the state manager is prepared.
     */
    private int listOffset;

    StateViewHelper stateManager;

    /**
     * True when the last visible position is within one of totalItemCount. When true,
     * onScrollStateChanged stores idle as the scroll state.
     */
    private boolean atListEnd = false;
    protected int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Stricter than atListEnd because the very last position, footer included, must be visible. It
     * is forced false while the status is LIST_NO_MORE.
     */
    private boolean reachedEnd = false;  //滑动是否到底

    /**
     * Minimum count of real rows, excluding headers and footers. A final, non-empty page below
     * this count hides its footer; see updateStatus.
     */
    private int itemThreshold = 0;

    private CommonDialogHelper dialogHelper = new CommonDialogHelper();

    /**
     * Shared by the retryable state views. It switches back to the loading view and reports
     * setLoading(false) to the listener, clearing loadingMore; it requests no data itself.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            stateManager.updateState(ViewState.LOADING_VIEW, loadingView);
            if (loadMoreListener != null) {
                loadMoreListener.setLoading(false);
                loadingMore = false;
            }
        }
    };

    /**
     * Read and reset in onScrollStateChanged; while true, the next idle-at-bottom event skips the
     * request.
     */
    boolean loadRequested = false;

    private boolean loadEnabled = true;

    boolean fullScreen;

    public ListPullView(Context context) {
        super(context);
        initGesture();
    }

    public ListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture();
    }

    /**
     * fullScreen goes to the superclass constructor as well as being kept here.
     */
    public ListPullView(Context context, boolean fullScreen) {
        super(context, fullScreen);
        this.fullScreen = fullScreen;
        initGesture();
    }

    /**
     * The layout's root must be a ListView or the cast fails. The footer holding moreText and
     * emptyLayout is attached once, and this view registers as both the refresh and the scroll
     * listener.
     */
    protected void setupListView(int layout_id) {
        listView = (ListView) View.inflate(getContext(), layout_id, null);
        listView.setVerticalScrollBarEnabled(true);
        addView(listView);
        ViewGroup footerView = (ViewGroup) View.inflate(getContext(), LayoutResources.common_listview_vw_footer, null);
        footerContentLayout = (ViewGroup) footerView.findViewById(IdResources.common_listview_ll_footer_contet_layout);
        footerLayout = (ViewGroup) footerView.findViewById(IdResources.common_listview_ll_footer_layout);
        moreText = (TextView) footerLayout.findViewById(IdResources.common_listview_ll_more);
        emptyLayout = (LinearLayout) footerLayout.findViewById(IdResources.common_listview_ll_empty);
        moreText.setVisibility(View.GONE);
        // A footer tap asks for more in any status except the two no-more ones. Unlike the scroll
        // path, it does not consult loadingMore or loadRequested.
        moreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status != ListStatus.LIST_NO_MORE && status != ListStatus.LIST_NO_MORE_NO_MESSAGE) {
                    if (loadMoreListener != null) {
                        loadMoreListener.setLoading(true);
                        loadingMore = true;
                    }
                }
            }
        });
        listView.addFooterView(footerView);
        setRefreshListener(this);
        listView.setOnScrollListener(this);
    }

    /**
     * Called from every constructor, so the list and footer exist before any other method runs;
     * subclasses can override it to inflate another layout.
     */
    protected void initGesture() {
        setupListView(LayoutResources.common_listview_layout);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Creates the state manager on first use, with all three retry views clickable, then shows the
     * loading view.
     */
    public void showLoading(int itemThreshold) {
        initDefaultStateManager();
        this.stateManager.updateState(ViewState.LOADING_VIEW, loadingView);
        this.itemThreshold = itemThreshold;
    }

    /**
     * The retry flags apply only when the state manager is first created; later calls keep the
     * click listeners chosen then.
     */
    public void showEmpty(int itemThreshold, boolean retryable, boolean errorRetryable, boolean noNetworkRetryable) {
        initStateManager(retryable, errorRetryable, noNetworkRetryable);
        this.stateManager.updateState(ViewState.EMPTY_VIEW, emptyView);
        this.itemThreshold = itemThreshold;
    }

    private void initStateManager(boolean retryable, boolean errorRetryable, boolean noNetworkRetryable) {
        if (stateManager == null) {
            stateManager = new StateViewHelper((Activity) getContext(), this);
            stateManager.setClickListener(ViewState.EMPTY_VIEW, retryable ? retryClickListener : null);
            stateManager.setClickListener(ViewState.ERROR_VIEW, errorRetryable ? retryClickListener : null);
            stateManager.setClickListener(ViewState.NO_NETWORK_VIEW, noNetworkRetryable ? retryClickListener : null);
        }
        stateManager.setBackgroundRes(listOffset);
    }

    private void initDefaultStateManager() {
        if (stateManager == null) {
            stateManager = new StateViewHelper((Activity) getContext(), this);
            stateManager.setClickListener(ViewState.EMPTY_VIEW, retryClickListener);
            stateManager.setClickListener(ViewState.ERROR_VIEW, retryClickListener);
            stateManager.setClickListener(ViewState.NO_NETWORK_VIEW, retryClickListener);
        }
        stateManager.setBackgroundRes(listOffset);
    }

    /**
     * Branches are tested in order, and the listView must already have an adapter. Example: an
     * adapter count of 5 with 1 header and 1 footer gives 3 real rows. With itemThreshold 10 and
     * hasMore false, an online retryable result becomes LIST_ERROR_NO_MESSAGE and a non-retryable
     * one becomes LIST_NO_MORE_NO_MESSAGE.
     */
    public void updateStatus(boolean empty, boolean retryable, boolean hasMore) {
        loadingMore = false;
        boolean withHeader = (listView.getHeaderViewsCount() > 0);
        if (!empty && !hasMore && (listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() < itemThreshold)) {
            //前面已经有内容，但也到foot了
            if (retryable) {
                //与另外分支不同，当前是隐藏更多的，但无网的时候，是要显示无网的
                if (!NetworkUtils.isNetworkConnected()) {
                    // hasMore is false whenever this branch is reached, so an offline result here
                    // becomes LIST_NO_MORE_NO_NETWORK.
                    if (hasMore) {
                        setStatus(ListStatus.LIST_NO_NETWORK);
                    } else {
                        setStatus(ListStatus.LIST_NO_MORE_NO_NETWORK);
                    }
                } else {
                    setStatus(ListStatus.LIST_ERROR_NO_MESSAGE);
                }
            } else {
                setStatus(ListStatus.LIST_NO_MORE_NO_MESSAGE);
            }
        } else if (!retryable && empty && withHeader && emptyLayout.getChildCount() > 0) {
            //加载没错，但是有网没内容，但有头，此时需要显示头，以及没内容的提示，需要更多消失
            if (!NetworkUtils.isNetworkConnected()) {
                setStatus(ListStatus.NO_LIST_NO_NETWORK);
            } else {
                setStatus(ListStatus.NO_LIST_HAS_HEADER_EMPTY);
            }
        } else if (empty) {
            //无内容，不能加载更多
            if (retryable) {
                // Empty and retryable: a full-page error or no-network view replaces the list,
                // depending on connectivity.
                if (NetworkUtils.isNetworkConnected()) {
                    setStatus(ListStatus.NO_LIST_ERROR);
                } else {
                    setStatus(ListStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                setStatus(ListStatus.NO_LIST_EMPTY);
            }
        } else if (retryable) {
            // Content exists but the load failed, so the list stays and a toast explains the
            // failure while the footer still offers more.
            if (NetworkUtils.isNetworkConnected()) {
                setStatus(ListStatus.LIST_ERROR);
            } else {
                setStatus(ListStatus.LIST_NO_NETWORK);
            }
        } else if (hasMore) {
            // Only a clean, non-empty result reaches here; hasMore chooses between the loadable
            // footer and the no-more text.
            setStatus(ListStatus.LIST_HAS_MORE);
        } else {
            setStatus(ListStatus.LIST_NO_MORE);
        }
    }

    /**
     * Returns the state manager, which is null until showLoading or showEmpty has run.
     */
    public StateViewHelper markIdle() {
        return stateManager;
    }

    /**
     * Caches a custom view for a state; the state manager must already exist.
     */
    public void setStateView(ViewState viewState, View view) {
        stateManager.cacheView(viewState, view);
    }

    /**
     * Each branch sets the footer's visibility, chooses between moreText and emptyLayout, picks a
     * state view, and passes either the current time or null to hideAfterDelay. A status with no
     * branch here, such as LIST_NO_NETWORK_NO_MORE, only updates the field.
     */
    private void setStatus(ListStatus status) {
        this.status = status;
        if (status == ListStatus.LIST_HAS_MORE) {
            stateManager.showState(ViewState.MAIN_VIEW);
            moreText.setText("加载更多");
            footerLayout.setVisibility(View.VISIBLE);
            hideAfterDelay(new Date());
            showMoreText();
        } else if (status == ListStatus.LIST_NO_MORE) {
            stateManager.showState(ViewState.MAIN_VIEW);
            // A non-empty noMoreText replaces the default no-more message.
            moreText.setText(!TextUtils.isEmpty(noMoreText) ? noMoreText : "木有更多了唉");
            footerLayout.setVisibility(View.VISIBLE);
            hideAfterDelay(new Date());
            showMoreText();
        } else if (status == ListStatus.LIST_ERROR) {
            //增加有列表时，底部show加载更多,并Toast提示网络异常
            stateManager.showState(ViewState.MAIN_VIEW);
            moreText.setText("加载更多");
            footerLayout.setVisibility(View.VISIBLE);
            hideAfterDelay(null);
            dialogHelper.showToastById(getContext(), StringResources.common_network_error, true);
            showMoreText();
        } else if (status == ListStatus.LIST_NO_NETWORK || status == ListStatus.LIST_NO_MORE_NO_NETWORK) {
            //增加有列表时，底部show加载更多,并Toast提示无网络
            stateManager.showState(ViewState.MAIN_VIEW);
            // The no-more variant hides the whole footer. Plain no-network keeps "加载更多" visible,
            // and a tap on it requests loading because that status is not a no-more one.
            if (status == ListStatus.LIST_NO_MORE_NO_NETWORK) {
                footerLayout.setVisibility(View.GONE);
            } else {
                moreText.setText("加载更多");
                footerLayout.setVisibility(View.VISIBLE);
            }
            hideAfterDelay(null);
            dialogHelper.showToastById(getContext(), StringResources.common_no_network, false);
            showMoreText();
        } else if (status == ListStatus.NO_LIST_EMPTY) {
            //无列表时根据empty/Error/NoNetwork显示无内容时
            hideAfterDelay(new Date());
            footerLayout.setVisibility(View.GONE);
            // Uses updateState with the emptyView field, while the other full-page states use
            // showState.
            stateManager.updateState(ViewState.EMPTY_VIEW, emptyView);
            showMoreText();
        } else if (status == ListStatus.NO_LIST_NO_NETWORK) {
            //无列表时根据empty/Error/NoNetwork显示无网络时
            footerLayout.setVisibility(View.GONE);
            hideAfterDelay(null);
            stateManager.showState(ViewState.NO_NETWORK_VIEW);
            showMoreText();
        } else if (status == ListStatus.NO_LIST_ERROR) {
            //无列表时根据empty/Error/NoNetwork显示Error时
            footerLayout.setVisibility(View.GONE);
            hideAfterDelay(null);
            stateManager.showState(ViewState.ERROR_VIEW);
            showMoreText();
        } else if (status == ListStatus.NO_LIST_HAS_HEADER_EMPTY) {
            //无内容，但有头的时候
            stateManager.showState(ViewState.MAIN_VIEW);
            hideAfterDelay(new Date());
            footerLayout.setVisibility(View.VISIBLE);
            // The only status that shows emptyLayout instead of moreText in the footer.
            showEmptyLayout();
        } else if (status == ListStatus.LIST_ERROR_NO_MESSAGE) {
            //隐藏底部
            stateManager.showState(ViewState.MAIN_VIEW);
            hideAfterDelay(new Date());
            footerLayout.setVisibility(View.GONE);
            showMoreText();
        } else if (status == ListStatus.LIST_NO_MORE_NO_MESSAGE) {
            //隐藏底部
            stateManager.showState(ViewState.MAIN_VIEW);
            hideAfterDelay(null);
            footerLayout.setVisibility(View.GONE);
            showMoreText();
        } else if (status == ListStatus.CONTENT_DELETE) {
            //内容删除
            hideAfterDelay(new Date());
            footerLayout.setVisibility(View.GONE);
            stateManager.showState(ViewState.CONTENT_DELETED);
            showMoreText();
        }
    }

    private void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        moreText.setVisibility(View.GONE);
    }

    private void showMoreText() {
        emptyLayout.setVisibility(View.GONE);
        moreText.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards to the external listener first, then derives the flags. Example: firstVisibleItem
     * 10, visibleItemCount 5 and totalItemCount 16 give 15 >= 15, so atListEnd is set. But 15 < 16
     * leaves reachedEnd false, so the footer must come into view before a load is triggered.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        invalidate();
        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            atListEnd = true;
        } else {
            atListEnd = false;
        }
        // Scrolling back to the top resets scrollState to idle.
        if (firstVisibleItem == 0) {
            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        }
        if (status != null) {
            // Returns early, leaving reachedEnd at its previous value.
            if (status == ListStatus.NO_LIST_EMPTY) {
                return;
            }
            if (status == ListStatus.LIST_NO_MORE) {
                reachedEnd = false;
            } else {
                reachedEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        this.scrollState = scrollState;
        if (status == null) return;
        if (status == ListStatus.NO_LIST_EMPTY) return;
        if (this.atListEnd) {
            this.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        } else {
            this.scrollState = scrollState;
        }
        // A load starts when scrolling stops at the bottom, only for HAS_MORE, ERROR or
        // NO_NETWORK. loadRequested and loadingMore keep a load from being requested twice.
        // Nothing is requested while no loadMoreListener is set.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && reachedEnd) {
            if (status != null) {
                if (status == ListStatus.LIST_HAS_MORE || status == ListStatus.LIST_ERROR || status == ListStatus.LIST_NO_NETWORK) {
                    // The text changes to loading even when the request is skipped because one is
                    // already pending.
                    moreText.setText("加载中");
                    if (!loadRequested && !loadingMore && loadMoreListener != null) {
                        loadMoreListener.setLoading(true);
                        loadingMore = true;
                    }
                }
            }
            // Cleared on every idle-at-bottom event whatever the status, so it suppresses at most
            // one request.
            loadRequested = false;
        }
    }

    @Override
    public void cancelAnimators() {
        if (loadMoreListener != null) {
            loadMoreListener.setLoading(false);
        }
        loadingMore = false;
    }
}
