/*
 * Shows one tab's search records as a paged list grouped by date. onCreate reads the tab type from
 * the arguments, and initViews builds the list and adapter and then calls reload, which clears the
 * list and requests from offset 0. Load-more calls requestRecords again, and each successful
 * response moves offset forward by 28 and appends the grouped page to the adapter. A click in tab
 * 2 fetches the record detail and opens TypeResultActivity, while other tabs open
 * SearchRecordDetailActivity with every loaded item. The host must be a SearchRecordListActivity,
 * because getActivity() is cast to that type.
 */
package com.beltetix.math.activity.record;

import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.list.ListPullView;
import com.baidu.homework.common.ui.list.LoadMoreListener;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseFragment;
import com.beltetix.math.activity.record.widget.RecordClickListener;
import com.beltetix.math.activity.record.widget.RecordDateAdapter;
import com.beltetix.math.activity.record.widget.RecordDateUtil;
import com.beltetix.math.activity.record.widget.RecordItem;
import com.beltetix.math.activity.search.SearchRecordData;
import com.beltetix.math.activity.search.SearchRecordDetailActivity;
import com.beltetix.math.activity.search.typed.SearchResult;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.common.net.model.v1.RecordDetail;
import com.beltetix.math.common.net.model.v1.RecordList;

import java.util.List;

public class SearchRecordFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the tab type and onCreate reads it back.
     */
    private static String TAB_TYPE_EXTRA = "INPUT_TAB_TYPE";
    ListPullView listView;
    RecordDateAdapter adapter;
    /**
     * Defaults to 1; a value of 2 routes clicks through openRecordDetail, and tabType - 1 is the
     * page index given to the host activity.
     */
    int tabType;
    /**
     * Records requested so far: reload sets it to 0 and each non-null response adds 28.
     */
    int offset;
    private final int pageSize = 28;
    /**
     * The latest list request, cancelled by reload and onDestroy.
     */
    private Request<?> request;
    RecordClickListener itemListener;

    public SearchRecordFragment() {
        this.tabType = 1;
        this.offset = 0;
        this.itemListener = new RecordClickListener() {
            @Override
            public void onRecordClick(RecordItem item) {
                // Clicks are ignored while getActivity() returns null.
                if (SearchRecordFragment.this.getActivity() == null) return;

                if (SearchRecordFragment.this.tabType == 2) {
                    SearchRecordFragment.this.openRecordDetail(item);
                } else {
                    // The detail screen receives every item loaded so far along with the clicked
                    // one.
                    SearchRecordData data = new SearchRecordData(SearchRecordFragment.this.adapter.getAllItems(), item);
                    Intent intent = SearchRecordDetailActivity.createIntent(SearchRecordFragment.this.getActivity(), data);
                    SearchRecordFragment.this.startActivity(intent);
                }
            }
        };
    }

    public static SearchRecordFragment newInstance(int tabType) {
        SearchRecordFragment fragment = new SearchRecordFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onCreate(Bundle).
        args.putInt(TAB_TYPE_EXTRA, tabType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, tabType keeps the constructor's default of 1.
        if (arguments != null) {
            this.tabType = arguments.getInt(TAB_TYPE_EXTRA, 1);
        }
    }

    @Override
    protected void initViews() {
        this.listView = (ListPullView) findRootViewById(R.id.search_record_list);
        this.adapter = new RecordDateAdapter(this.getActivity(), R.layout.item_record, this.tabType, this.itemListener);
        this.listView.getListView().setVerticalScrollBarEnabled(false);
        this.listView.getListView().setAdapter(this.adapter);
        this.listView.setInterceptEnabled(false);
        // Loading more requests the next page at the current offset; the refresh flag is not read.
        this.listView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void setLoading(boolean refresh) {
                SearchRecordFragment.this.requestRecords();
            }
        });
        // reload uses the adapter and listView, so it has to run after they are built.
        this.reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_record;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.request != null) {
            this.request.cancel();
        }
    }

    private void reload() {
        // Cancelling the pending request keeps a late response from appending an old page to the
        // list that is about to be cleared.
        if (this.request != null) {
            this.request.cancel();
        }
        this.offset = 0;
        this.adapter.clear();
        this.listView.showLoading(28);
        this.requestRecords();
    }

    public void refresh() {
        this.reload();
    }

    void requestRecords() {
        // Asks for 28 records from the current offset; after two successful pages offset is 56.
        RecordList.Input input = RecordList.Input.buildInput(this.offset, 28, this.tabType);
        request = Net.request(this.getActivity(), input, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RecordList) response);
            }

            public void handleResponse(RecordList response) {
                boolean ready = true;
                if (response == null) {
                    // A null response is handled like onErrorResponse: the first argument is true
                    // only if nothing is loaded yet, and the third is false.
                    SearchRecordFragment.this.listView.updateStatus(SearchRecordFragment.this.adapter.getCount() == 0, true, false);
                    return;
                }
                // A positive syncCount asks the host activity to show its sync confirmation for
                // that count.
                if (response.syncCount > 0) {
                    SearchRecordFragment.this.updateRecordCount(response.syncCount);
                }
                // The offset advances even when the page comes back empty.
                SearchRecordFragment.this.offset += 28;
                List result = RecordDateUtil.groupByDate(response.list);
                SearchRecordFragment.this.adapter.addGroups(result);
                // isEmpty describes only this page, while ready below depends on the adapter's
                // total count.
                boolean isEmpty = response.list.isEmpty();
                boolean hasMore = response.hasmore == 1;
                SearchRecordFragment.this.listView.updateStatus(isEmpty, false, hasMore);
                if (SearchRecordFragment.this.adapter.getCount() <= 0) {
                    ready = false;
                }

                SearchRecordListActivity activity = (SearchRecordListActivity) SearchRecordFragment.this.getActivity();
                if (activity != null) {
                    int tabType = SearchRecordFragment.this.tabType;
                    // Tab 1 maps to page 0 and tab 2 to page 1.
                    activity.setPageReady(tabType - 1, ready);
                    activity.updateLoginTip();
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetException exception) {
                SearchRecordFragment.this.listView.updateStatus(SearchRecordFragment.this.adapter.getCount() == 0, true, false);
            }
        });
    }

    void updateRecordCount(int count) {
        SearchRecordListActivity activity = (SearchRecordListActivity) this.getActivity();
        if (activity != null) {
            activity.showSyncConfirm(count);
        }
    }

    void openRecordDetail(final RecordItem item) {
        if (this.getActivity() == null) return;

        // Both the response path and the error path dismiss this waiting dialog.
        this.getDialog().showWaitingDialogById(this.getActivity(), R.string.common_loading);
        RecordDetail.Input myinput = RecordDetail.Input.buildInput(item.recordId);
        Net.request(this.getActivity(), myinput, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RecordDetail) response);
            }

            public void handleResponse(RecordDetail response) {
                // The dialog is dismissed before the activity check, so it closes even if the
                // fragment has been detached.
                SearchRecordFragment.this.getDialog().dismissWaitingDialog();
                if (SearchRecordFragment.this.getActivity() == null) {
                    return;
                }

                if (response == null) {
                    return;
                }

                // All picture-search fields come from the detail response; the record id comes
                // from the clicked item, and the last argument is an empty string.
                SearchResult result = SearchResult.create(response.picSearch.htmls, item.recordId, response.imageInfo.url,
                        response.imageInfo.width, response.imageInfo.height, response.picSearch.count, response.picSearch.tids, "");
                Intent intent = TypeResultActivity.createIntent(SearchRecordFragment.this.getActivity(), result, false);
                SearchRecordFragment.this.startActivity(intent);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetException exception) {
                SearchRecordFragment.this.getDialog().dismissWaitingDialog();
                // A server error code's message is shown first; the generic text needs
                // getResources, so it is shown only while the fragment is added.
                if ((exception != null) && (exception.getErrorCode() != null)) {
                    CommonDialogHelper.showToast(exception.getErrorCode().getErrorInfo());
                } else if (SearchRecordFragment.this.isAdded()) {
                    CommonDialogHelper.showToast(SearchRecordFragment.this.getResources().getString(R.string.math_upload_error_tips));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 202 is the login screen's result for a completed login; request code 1 with that result
        // reloads the list from the start.
        if (requestCode == 1 && resultCode == 202) {
            this.reload();
        }
    }

}
