/*
 * Failure callback of the text list request; it switches the list screen to its error view, from
 * which RetryClickListener can send the request again.
 */
package com.beltetix.math.activity.dictation

import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.NetException
import com.baidu.homework.common.ui.list.state.ViewState

class ListErrorListener(private val activity: DictationListActivity) : ErrorListener() {

    override fun onErrorResponse(exception: NetException?) {
        this.activity.switchViewUtil.showState(ViewState.ERROR_VIEW)
    }
}
