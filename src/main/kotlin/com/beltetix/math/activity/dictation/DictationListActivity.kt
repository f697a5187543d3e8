/*
 * Lists the texts of the chosen grade and book so the user can pick some for dictation. onCreate
 * needs both currentGrade and currentBook; if either is null it opens DictationGradeActivity and
 * finishes. loadSelection builds the state helper, list view and adapter, then requestList fetches
 * DictationTextList through Net.request. Its callbacks, ListResponseListener and
 * ListErrorListener, lead to showList or the error state. Item clicks toggle selection through
 * ItemClickListener, and the go button passes the selected text ids to DictationWordListActivity.
 * Retry and the load-more listener both call requestList again.
 */
package com.beltetix.math.activity.dictation

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.statistics.StatisticsManager
import com.baidu.homework.common.ui.list.state.StateViewHelper
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.state.ViewState
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextList

class DictationListActivity : BaseDictationActivity(), View.OnClickListener {
    private lateinit var pullListView: ListPullView
    /**
     * Internal, like goButton and switchViewUtil, so the listener classes in this package can
     * reach it.
     */
    internal lateinit var adapter: TextListAdapter
    /**
     * Backing list shared with the adapter; showList replaces its contents in place, so the
     * adapter keeps working on the same instance.
     */
    private val itemList: MutableList<DictationTextList.ListItem> = ArrayList()
    internal lateinit var goButton: TextView
    internal lateinit var switchViewUtil: StateViewHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this.currentGrade != null && this.currentBook != null) {
            this.setContentView(R.layout.activity_dictation_list)
            // For grade name G and book name B the title reads "G | B".
            val titleBuilder = StringBuilder().append("").append(this.currentGrade?.name).append(" | ")
            val book = this.currentBook
            this.setTitleText(titleBuilder.append(book?.name).toString())
            this.setRightTextRes(R.string.dictation_book_title)
            this.loadSelection()
        } else {
            this.startActivity(DictationGradeActivity.Companion.createIntent(this))
            this.finish()
        }

    }

    override fun onRightButtonClicked(v: View?) {
        this.startActivity(DictationGradeActivity.Companion.createIntent(this))
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.dictation_list_go_btn) {
            val selectedIds = this.adapter.getSelectedTextIds()
            this.startActivity(DictationWordListActivity.createIntent(this, selectedIds))
            StatisticsManager.sendEventTags("DICTATION_LIST_GO_CLICK", "gradeId", this.gradeId.toString(), "bookId", this.bookId.toString())
        }

    }

    private fun loadSelection() {
        val containerView = this.findViewById<View>(R.id.container_layout)
        val retryListener = RetryClickListener(this)
        this.switchViewUtil = StateViewHelper(this, containerView, retryListener)
        // The loading state stays on screen until showList or ListErrorListener switches it.
        this.switchViewUtil.showState(ViewState.LOADING_VIEW)
        this.pullListView = this.findViewById<View>(R.id.dictation_list_pull) as ListPullView
        this.pullListView.setFullScreen(false)
        this.pullListView.listView.setVerticalScrollBarEnabled(false)
        this.adapter = TextListAdapter(this, this.itemList)
        this.pullListView.listView.setAdapter(this.adapter)
        this.pullListView.setLoadMoreListener(PullRefreshListener(this))
        this.goButton = this.findViewById<View>(R.id.dictation_list_go_btn) as TextView
        this.pullListView.listView.setOnItemClickListener(ItemClickListener(this))
        this.goButton.setOnClickListener(this)
        // The request is sent only after the adapter and switchViewUtil exist, because the
        // callbacks it triggers use both.
        this.requestList()
    }

    internal fun requestList() {
        val input = DictationTextList.Input.buildInput(this.bookId)
        com.baidu.homework.common.net.Net.request(this, input, ListResponseListener(this), ListErrorListener(this))
    }

    internal fun showList(list: DictationTextList?) {
        if (list != null) {
            this.itemList.clear()
            this.itemList.addAll(list.list)
            this.adapter.notifyDataSetChanged()
            // A successful but empty response shows the empty view rather than the error view.
            if (this.itemList.isEmpty()) {
                this.switchViewUtil.showState(ViewState.EMPTY_VIEW)
            } else {
                this.switchViewUtil.showState(ViewState.MAIN_VIEW)
            }
        } else {
            // A null response is shown the same way as a network error.
            this.switchViewUtil.showState(ViewState.ERROR_VIEW)
        }
    }

    companion object Companion : DictationListIntents() {
    }
}
