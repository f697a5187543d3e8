/*
 * Toggles the tapped row's selection and enables the go button exactly when the flag returned by
 * toggleSelection is false.
 */
package com.beltetix.math.activity.dictation

import android.view.View
import android.widget.AdapterView

internal class ItemClickListener(private val activity: DictationListActivity) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val noSelection = this.activity.adapter.toggleSelection(position)
        this.activity.goButton.isEnabled = noSelection.xor(true) == true
    }
}
