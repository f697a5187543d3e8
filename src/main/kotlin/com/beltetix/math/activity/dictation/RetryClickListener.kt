/*
 * Sends the text list request again on each click passed to it by StateViewHelper.
 */
package com.beltetix.math.activity.dictation

import android.view.View

internal class RetryClickListener(private val activity: DictationListActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        this.activity.requestList()
    }
}
