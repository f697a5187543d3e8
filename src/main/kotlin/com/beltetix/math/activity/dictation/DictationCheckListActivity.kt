package com.beltetix.math.activity.dictation

import android.os.Bundle
import android.widget.ListView
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords

/**
 * Lists the dictated words with their pinyin so the child can check the writing.
 */
class DictationCheckListActivity : BaseDictationActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictation_check_list)
        setTitleRes(R.string.dictation_check_list_title)
        val words = intent.getSerializableExtra(INPUT_DATA) as ArrayList<DictationTextWords.ListItem.WordsItem>
        findViewById<ListView>(R.id.dictation_check_list)!!.adapter = WordItemAdapter(this, words)
    }

    companion object : DictationCheckListIntents() {
        // Intent extra key under which the word list is passed in
        private const val INPUT_DATA = "INPUT_DATA"

        @JvmStatic
        fun getDataExtraKey(): String = INPUT_DATA
    }
}
