/*
 * Handles the exit confirm dialog of the finish screen: the negative button does nothing, and the
 * positive one returns to the text list with a clear-top intent, logs the click and finishes.
 */
package com.beltetix.math.activity.dictation

import com.baidu.homework.common.statistics.StatisticsManager
import com.baidu.homework.common.ui.dialog.ButtonClickListener

internal class ExitDialogListener(private val activity: DictationFinishActivity) : ButtonClickListener {

    override fun onNegativeClick() {
    }

    override fun onPositiveClick() {
        this.activity.startActivity(DictationListActivity.createClearTopIntent(this.activity))
        StatisticsManager.sendEventTags("DICTATION_FINISH_DIALOG_EXIT_CLICK", "gradeId", this.activity.gradeId.toString(), "bookId", this.activity.bookId.toString())
        this.activity.finish()
    }
}
