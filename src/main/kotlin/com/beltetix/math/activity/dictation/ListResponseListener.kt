/*
 * Receives the text list response as Any and casts it to DictationTextList before handing it to
 * showList, which shows the error view for a null response.
 */
package com.beltetix.math.activity.dictation

import com.baidu.homework.common.net.ResponseListener
import com.beltetix.math.common.net.model.v1.DictationTextList

class ListResponseListener(private val activity: DictationListActivity) : ResponseListener<Any>() {

    fun handleResponse(response: DictationTextList?) {
        this.activity.showList(response)
    }

    @Override
    override fun onResponse(response: Any?) {
        this.handleResponse(response as DictationTextList?)
    }
}
