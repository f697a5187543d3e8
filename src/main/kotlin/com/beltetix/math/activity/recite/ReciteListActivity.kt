/*
 * Shows a paged list of recitation articles for the chosen grade and book, with a search header
 * and a title bar showing both names. If either is missing, onCreate sends the user to grade
 * selection. Otherwise initList wires up the pull view and starts the first load. loadPage
 * requests pageSize items from the current offset, and its callback hands the response to
 * updateList, which replaces or appends articles and tells the pull view whether more pages
 * remain. The offset field is shared: the load-more listener resets it on refresh, and the
 * response callback advances it.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetException
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.ui.list.ListPullView
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.common.net.model.v1.ReciteAritcleList

class ReciteListActivity : BaseReciteActivity() {
    private val pullListView by lazyActivityView<ListPullView>(R.id.recite_list_pull)

    /**
     * Backing list handed to the adapter as the same object; it is changed in place and followed
     * by notifyDataSetChanged, never reassigned.
     */
    private val articles: MutableList<ReciteAritcleList.ListItem> = mutableListOf()

    /**
     * The item offset of the next page. It grows by pageSize after each successful
     * load, so requests send 0, 10, 20 and so on.
     */
    private var offset = 0
    private lateinit var adapter: ReciteListAdapter


    companion object : ListIntent() {
        // 每页展示数据条数
        private var pageSize = 10

        @JvmStatic
        fun getPageSize(): Int = pageSize
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val curGrade = getGradeInfo()
        val curBook = getBookItem()
        // Returning before setContentView also skips initList, so no request is made without both
        // a grade and a book.
        if (curGrade == null || curBook == null) {
            startActivity(ReciteGradeActivity.Companion2.createIntent(this))
            finish()
            return
        }
        setContentView(R.layout.activity_recite_list)
        initTitle()
        initList()

        logEvent(
            StatEvent.instance.getBooklistShow(),
            "gradeId",
            GradeData.Companion.getGradeInfo()?.gradeId.toString(),
            "bookId",
            GradeData.Companion.getBookInfo()?.bookId.toString()
        )
    }

    private fun initTitle() {
        val titleLayout = findViewById<FrameLayout>(R.id.titleLayout)!!

        titleLayout.findViewById<View>(R.id.title_name)!!.visibility = View.GONE
        // With attachToRoot true, inflate returns titleLayout itself, so the lookups below search
        // the whole title bar, which now includes the new layout.
        val view = LayoutInflater.from(this)
            .inflate(R.layout.recite_list_title_layout, titleLayout, true)
        val gradeText = view.findViewById<TextView>(R.id.recite_list_title_grade)!!
        val bookText = view.findViewById<TextView>(R.id.recite_list_title_book)!!
        gradeText.text = getGradeInfo()?.name
        bookText.text = getBookItem()?.name
        setRightTextRes(R.string.dictation_book_title)

    }

    private fun initList() {
        pullListView.setFullScreen(false)
        val listView = pullListView.listView
        listView.isVerticalScrollBarEnabled = false

        pullListView.showLoading(pageSize)
        pullListView.setLoadMoreListener {
            // 刷新时从第一页重新加载
            if (!it) {
                offset = 0
            }
            loadPage(offset)
        }

        // 添加顶部Header
        val header = View.inflate(this, R.layout.recite_list_header, null)
        header.findViewById<View>(R.id.recite_list_search_enter)!!.setOnClickListener {
            startActivity(ReciteSearchActivity.createIntent(this))
        }

        listView.addHeaderView(header)

        adapter = ReciteListAdapter(this, articles)

        listView.adapter = adapter

        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                var pos = position - listView.headerViewsCount
                if (pos < 0 || articles.size <= pos) return@OnItemClickListener
                logEvent( StatEvent.instance.getBooklistClick(),
                    "gradeId",
                    GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                    "articleId",
                    articles[pos].articleId.toString()
                    )
                startActivity(
                    ArticleDetailActivity.createIntent(
                        this@ReciteListActivity,
                        articles[pos].articleId
                    )
                )
            }

        // The initial load starts at offset 0, the same way a refresh does through the listener.
        offset = 0
        loadPage(offset)

    }

    override fun onRightButtonClicked(view: View) {
        startActivity(ReciteGradeActivity.Companion2.createIntent(this))
    }

    /**
     * requestPage is an item offset, not a page number; the callback checks this captured value
     * rather than reading the field.
     */
    private fun loadPage(requestPage: Int) {
        val input =
            ReciteAritcleList.Input.buildInput(
                getBookId(),
                requestPage,
                pageSize
            )

        Net.request(this, input, object : ResponseListener<ReciteAritcleList>() {
            override fun onResponse(response: ReciteAritcleList?) {
                // Request offset 0 marks a fresh load, which clears old items. The offset moves on
                // only after a non-null response, so a failed page is asked for again with the same value.
                updateList(response, requestPage == 0)
                if (response != null) {
                    offset += pageSize
                }
            }
        }, object : ErrorListener() {
            override fun onErrorResponse(exception: NetException?) {
                // Only the view status changes, so items already shown stay visible; offset is not
                // advanced, so the next attempt asks for the same page.
                pullListView.updateStatus(articles.isEmpty(), true, false)
            }
        })

    }

    private fun updateList(articleList: ReciteAritcleList?, isFirst: Boolean) {
        if (articleList != null) {
            if (isFirst) {
                articles.clear()
            }
            articles.addAll(articleList.list)
            adapter.notifyDataSetChanged()
            // hasMore from the response decides whether the pull view offers another page.
            pullListView.updateStatus(articles.isEmpty(), false, articleList.hasMore)
        } else {
            // A null response is reported to the pull view exactly as a network error is in
            // onErrorResponse.
            pullListView.updateStatus(articles.isEmpty(), true, false)
        }
    }
}
