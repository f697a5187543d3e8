/*
 * Runs the article search screen for recite articles. Each change to the input text schedules a
 * delayed search for the trimmed text within bookId, and the matches are shown in a pull list.
 * Tapping a match opens its detail page and logs a stat event. searchResults is the one list
 * shared by the adapter, the response handler and the click listener, so it is changed in place
 * and the adapter is then notified. Each response carries the keyword it was sent for and is
 * dropped if the input no longer matches it. Network errors are ignored.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import com.baidu.homework.common.storage.KeyboardUtils
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.state.ViewState
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.common.net.model.v1.ReciteArticleSearch

class ReciteSearchActivity :
    BaseReciteActivity(), TextWatcher, View.OnClickListener {

    companion object : ReciteSearchIntent()

    private val mEdit: EditText by lazyActivityView(R.id.recite_search_input)
    private val mDel: ImageView by lazyActivityView(R.id.recite_search_del)
    private val mPullListView: ListPullView by lazyActivityView(R.id.recite_search_list_pull)

    private lateinit var mAdapter: ReciteSearchAdapter

    /**
     * The adapter gets this list by reference, so clearing or refilling it must be followed by
     * notifyDataSetChanged.
     */
    private val searchResults = mutableListOf<ReciteArticleSearch.ListItem>()

    /**
     * This is the time of the previous non-empty text change, and the 300 ms delay check compares
     * against it.
     */
    private var lastInputTime = 0L

    /**
     * One shared instance lets removeCallbacks cancel the search that is already posted.
     */
    private val searchRunnable: Runnable = SearchRunnable(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_search)
        setTitleBarVisible(false)
        setupViews()
    }

    private fun setupViews() {
        mPullListView.setFullScreen(false)
        // 取消滚动条
        mPullListView.listView.isVerticalScrollBarEnabled = false

        mPullListView.showEmpty(100, false, true, true)

        val emptyView: View = layoutInflater.inflate(R.layout.recite_search_empty_layout, null)
        mPullListView.setStateView(ViewState.EMPTY_VIEW, emptyView)

        mAdapter = ReciteSearchAdapter(this, searchResults)
        mPullListView.listView.adapter = mAdapter

        // Starts the screen on the main list view rather than the empty view that was just
        // registered.
        mPullListView.markIdle().showState(ViewState.MAIN_VIEW)

        findViewById<View>(R.id.recite_search_cancel)!!.setOnClickListener(this)
        mDel.setOnClickListener(this)

        mEdit.addTextChangedListener(this)

        mPullListView.listView.setOnItemClickListener(ItemClickListener(this))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recite_search_cancel -> {
                KeyboardUtils.hideSoftInput(this)
                finish()
            }
            R.id.recite_search_del -> {
                KeyboardUtils.showSoftInput(this, mEdit)
                // Clearing the text fires onTextChanged with empty text, which hides this delete
                // icon and clears the results.
                mEdit.setText("")
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text clears the results at once. If a search is still posted, it later finds empty
        // text, and performSearch sends nothing.
        if (s == null || s.isEmpty()) {
            mDel.visibility = View.GONE
            clearResults()
        } else {
            mDel.visibility = View.VISIBLE

            val time = System.currentTimeMillis()

            // 输入间隔不足 300ms 时推迟搜索
            if (time - lastInputTime < 300) {
                mEdit.removeCallbacks(searchRunnable)
                mEdit.postDelayed(searchRunnable, 300)
            } else {
                mEdit.postDelayed(searchRunnable, 300)
            }

            lastInputTime = time
        }
    }

    private fun clearResults() {
        searchResults.clear()
        mAdapter.notifyDataSetChanged()
        mPullListView.updateStatus(false, false, false)
    }

    private fun performSearch(keyword: String) {
        // Text made only of spaces trims to empty, so no request is made.
        if (!TextUtils.isEmpty(keyword)) {
            val input = ReciteArticleSearch.Input.buildInput(bookId, keyword)
            Net.request(this, input, SearchCallback(this, keyword), SearchErrorCallback())
        }
    }

    private fun applySearchResult(t: ReciteArticleSearch?, keyword: String) {
        // Drops stale replies. For example, if the request for "春" returns after the input has
        // become "春晓", it is ignored.
        if (keyword != mEdit.text.toString().trim()) return
        // A null response leaves the current results on screen.
        t?.let {
            mAdapter.setKeyword(keyword)
            searchResults.clear()
            searchResults.addAll(it.list)
            mAdapter.notifyDataSetChanged()
            // The first argument is true only when the search returned no articles.
            mPullListView.updateStatus(searchResults.isEmpty(), false, false)
        }
    }

    class SearchCallback(private val activity: ReciteSearchActivity,
                         private val keyword: String):
        ResponseListener<ReciteArticleSearch>() {
        override fun onResponse(t: ReciteArticleSearch?) {
            activity.applySearchResult(t, keyword)
        }
    }

    class SearchErrorCallback: ErrorListener() {
        /**
         * On failure nothing changes, and the earlier results stay shown.
         */
        override fun onErrorResponse(e: com.baidu.homework.common.net.NetException?) {

        }
    }

    private class SearchRunnable(private val activity: ReciteSearchActivity): Runnable {
        override fun run() {
            activity.run {
                // The text is read when the runnable runs, not when it is posted, so the search
                // always uses the latest input.
                val keyword = mEdit.text.toString()
                performSearch(keyword.trim())
            }
        }
    }

    private class ItemClickListener(private val activity: ReciteSearchActivity) : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            activity.run {
                val size = searchResults.size
                // This bounds check guards against a position that is no longer in searchResults
                // after it was cleared or refilled.
                if (position >= 0 && size > position) {
                    val item = searchResults[position]
                    startActivity(
                        ArticleDetailActivity.createIntent(
                            activity,
                            item.articleId
                        )
                    )
                    // If no grade info is available, the template writes the text "null" as the
                    // gradeId value.
                    logEvent(
                        StatEvent.instance.getSearchlistClick()
                        , "gradeId"
                        , "${GradeData.Companion.getGradeInfo()?.gradeId}"
                        , "articleId"
                        , "${searchResults[position].articleId}")
                }
            }
        }
    }
}
