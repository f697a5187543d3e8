/*
 * Shows a list of dictation words, one row per word with its number counted from 1, its spell and
 * its wordInfo, read directly from the list passed in.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.view.View
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords

class WordItemAdapter(context: Context, private var mData: ArrayList<DictationTextWords.ListItem.WordsItem>)
    : ViewHolderAdapter<DictationTextWords.ListItem.WordsItem, DictationWordViewHolder>(context, R.layout.dictation_check_list_item) {
    
    override fun createViewHolder(view: View, position: Int): DictationWordViewHolder {
        // The row's views are looked up once here and kept in the holder for bindView.
        val viewHolder = DictationWordViewHolder()
        viewHolder.apply {
            indexView = view.findViewById(R.id.dli_index_text)
            pinyinView = view.findViewById(R.id.dli_py_text)
            hanziView = view.findViewById(R.id.dli_hz_text)
        }
        
        return viewHolder
    }
    
    override fun bindView(position: Int, holder: DictationWordViewHolder, item: DictationTextWords.ListItem.WordsItem) {
        // Numbers count from 1, so position 0 reads "1".
        holder.indexView.text = (position + 1).toString()
        holder.pinyinView.text = item.spell
        holder.hanziView.text = item.wordInfo
    }
    
    
    override fun getItem(position: Int): DictationTextWords.ListItem.WordsItem {
        return mData[position]
    }
    
    override fun getCount(): Int {
        return mData.size
    }
}
