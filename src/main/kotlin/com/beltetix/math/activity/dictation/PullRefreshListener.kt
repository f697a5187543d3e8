/*
 * Reloads the text list on each setLoading call, whatever the flag's value.
 */
package com.beltetix.math.activity.dictation

import com.baidu.homework.common.ui.list.LoadMoreListener

internal class PullRefreshListener(private val activity: DictationListActivity) : LoadMoreListener {

    override fun setLoading(loading: Boolean) {
        this.activity.requestList()
    }
}
