/*
 * Shows a paged list of practice missions for one grade, with a title-bar popup for choosing the
 * grade. The grade is saved in preferences, and on the first visit a default of 6 is stored and
 * the popup opens by itself. loadPage sends a request for grade, offset and sPageSize; the
 * response listener keeps its own offset and calls onMissionsLoaded, which replaces or extends
 * mListItems and updates the pull list. Pull-to-refresh, grade changes and returning from a
 * mission detail page all reset offset to 0 before reloading, while load-more moves it forward by
 * one page.
 */
package com.beltetix.math.activity.practice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetException
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsManager
import com.baidu.homework.common.storage.PreferenceUtils
import com.baidu.homework.common.ui.display.DisplayUtils
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.LoadMoreListener
import com.jztyzybs.math.R
import com.beltetix.math.activity.base.TitleActivity
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.base.HostConfig
import com.beltetix.math.common.net.model.v1.PracticeMissionList

class PracticeListActivity : TitleActivity() {

    companion object {
        /**
         * Written with the missionId of the last tapped mission; it lives in the companion, so
         * every instance shares it.
         */
        var sCurrentGrade = 0

        /**
         * Used as the request code for the mission detail screen; onActivityResult reloads only
         * when this code comes back.
         */
        private var sRequestDelay = 600

        private var sPageSize = 30

        fun createIntent(context: Context): Intent = Intent(context, PracticeListActivity::class.java)
    }

    /**
     * The item offset of the next page. Load-more adds sPageSize, so requests go 0, 30,
     * 60…, and 0 means a refresh.
     */
    var offset = 0

    /**
     * Used as the category of each request; it is replaced by the stored grade when one is saved.
     */
    var grade = 6

    lateinit var mTitleText: TextView
    lateinit var mPullListView: ListPullView
    private lateinit var mAdapter: PracticeListAdapter
    val mListItems = mutableListOf<PracticeMissionList.ListItem>()
    private val gradePopup = PracticeGradePopup()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_practice_list)
        initTitleBar()
        initPullList()
    }

    private fun initTitleBar() {
        val layout = findViewById<FrameLayout>(R.id.titleLayout)!!
        layout.removeAllViews()
        val inflater = LayoutInflater.from(this)
        val titleView = inflater.inflate(R.layout.activity_practice_list_title, layout, true)
        mTitleText = titleView.findViewById<TextView>(R.id.practice_title_name)!!
        val arrowImage = titleView.findViewById<View>(R.id.practice_title_arrow)!!

        val gameGrade = PreferenceUtils.getInt(GamePreference.GAME_GRADE_CHOOSE)

        // A stored value of 0 or less means no grade has been chosen yet. The popup is posted so
        // it opens once the title is attached, and the default is saved at once, so the popup only
        // opens by itself on the first visit.
        if (gameGrade <= 0) {
            mTitleText.post(GradePopupRunnable(this, arrowImage))
            PreferenceUtils.putInt(GamePreference.GAME_GRADE_CHOOSE, grade)
        } else {
            grade = gameGrade
        }
        mTitleText.text = PracticeGradePopup.getGradeTitle(grade)
        titleView.setOnClickListener(TitleClickListener(this, arrowImage))
    }

    private fun showGradePopup(view: View) {
        gradePopup.show(this, findViewById<View>(R.id.title_bar)!!, view, grade,
            GradeSelectHandler(this))
    }

    private fun initPullList() {
        mPullListView = findViewById<ListPullView>(R.id.practice_pull_list)!!
        mPullListView.setFullScreen(false)
        mPullListView.listView.isVerticalScrollBarEnabled = false
        // A blank 10dp header gives top spacing. Because of it, item positions are offset by
        // headerViewsCount in MissionItemClickListener.
        val headerView = View(this)
        headerView.layoutParams = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(10))
        mPullListView.listView.addHeaderView(headerView)
        mPullListView.showLoading(sPageSize)
        mPullListView.setLoadMoreListener(PullRefreshListener(this))
        mPullListView.listView.setOnItemClickListener(MissionItemClickListener(this))
        mAdapter = PracticeListAdapter(this, mListItems)
        mPullListView.listView.adapter = mAdapter
        offset = 0
        // The first load passes autoLoading = false, so no waiting dialog appears over the list's
        // own loading state.
        loadPage(offset, autoLoading = false)
    }

    /**
     * 可以是自动加载，也可以是上拉、刷新
     */
    private fun loadPage(offset: Int, autoLoading: Boolean) {
        if (autoLoading) {
            loadingDialog.showWaitingDialog(this, getString(R.string.common_loading))
        }
        // The constant 1 and the current grade go into buildInput ahead of the paging values.
        val input1 = 1
        val category = grade

        val input = PracticeMissionList.Input.buildInput(input1, category, offset, sPageSize)
        Net.request(this, input, MissionListResponseListener(this, offset), MissionListErrorListener(this))
    }

    fun onMissionsLoaded(response: PracticeMissionList?, refresh: Boolean) {
        // A null response leaves the items unchanged but still updates the list status.
        response?.let {
            if (refresh) {
                mListItems.clear()
            }
            mListItems.addAll(it.list)
            mAdapter.notifyDataSetChanged()
        }

        val hasNoData = mListItems.isEmpty()
        // A page is taken as the last one when it holds fewer than sPageSize items. For example,
        // 30 returned items mean more may follow, while 12 or a null response mean no more.
        val hasMore = (response?.list?.size ?: 0) >= sPageSize
        mPullListView.updateStatus(hasNoData, false, hasMore)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code triggers the reload; only the request code is checked.
        if (requestCode == sRequestDelay) {
            //刷新界面
            offset = 0
            loadPage(offset, true)
        }
    }

    private class GradePopupRunnable(private val activity: PracticeListActivity, private val view: View) : Runnable {

        override fun run() {
            activity.showGradePopup(view)
        }
    }

    private class TitleClickListener(private val activity: PracticeListActivity, private val view: View) : View.OnClickListener {

        override fun onClick(v: View?) {
            if (activity.gradePopup.isShowing()) {
                activity.gradePopup.dismiss()
            } else {
                activity.showGradePopup(view)
            }
        }
    }

    private class PullRefreshListener(private val activity: PracticeListActivity) : LoadMoreListener {

        override fun setLoading(isLoadingMore: Boolean) {
            if (isLoadingMore) {
                // Load-more moves offset forward one page (0 → 30 → 60); refresh sets it back to
                // 0, which tells the response listener to replace the list.
                activity.offset += sPageSize
            } else {
                activity.offset = 0
            }
            activity.loadPage(activity.offset, false)
        }
    }

    private class MissionItemClickListener(private val activity: PracticeListActivity) : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val listView = activity.mPullListView.listView
            val index = position - listView.headerViewsCount
            val listSize = activity.mListItems.size
            // This rejects taps on the header (index below 0) and on any position past the loaded
            // items.
            if (index >= 0 && listSize > index) {
                val listItem = activity.mListItems[index]
                sCurrentGrade = listItem.missionId
                StatisticsManager.sendEventTag("PRACTICE_POINT_CLICK", "point", listItem.missionId.toString())
                // Starting for a result lets onActivityResult reload the list from the first page
                // when the detail page closes.
                activity.startActivityForResult(WebActivity.createIntent(activity, HostConfig.resolveUrl("/" + listItem.detailUrl)), sRequestDelay)
            }
        }
    }

    /**
     * Keeps the offset of its own request, so whether the list is replaced depends on that
     * request, not on the current offset value.
     */
    private class MissionListResponseListener(private val activity: PracticeListActivity, private val offset: Int) : ResponseListener<PracticeMissionList>() {

        override fun onResponse(response: PracticeMissionList?) {
            // Dismissing runs whether or not a waiting dialog was shown, because loadPage only
            // shows one when autoLoading is true.
            activity.loadingDialog.dismissWaitingDialog()
            activity.onMissionsLoaded(response, offset == 0)
        }
    }

    private class MissionListErrorListener(private val activity: PracticeListActivity) : ErrorListener() {

        override fun onErrorResponse(error: NetException?) {
            activity.loadingDialog.dismissWaitingDialog()
            // Items already loaded are kept. The list is reported empty only when nothing was
            // loaded before, and the second argument is true here where onMissionsLoaded passes
            // false.
            activity.mPullListView.updateStatus(activity.mListItems.isEmpty(), true, false)
        }
    }

    private class GradeSelectHandler(private val activity: PracticeListActivity) : GradeSelectListener {

        override fun onGradeSelected(position: Int, grade: Grade) {
            activity.mTitleText.text = grade.name
            // grade must be set before loadPage, because loadPage reads it as the request
            // category. The choice is saved so later visits skip the first-run popup.
            activity.grade = grade.gradeId
            activity.offset = 0
            activity.loadPage(activity.offset, true)
            PreferenceUtils.putInt(GamePreference.GAME_GRADE_CHOOSE, activity.grade)
            StatisticsManager.sendEventTag("PRACTICE_GRADE_CLICK", "grade", activity.grade.toString())
        }
    }
}
