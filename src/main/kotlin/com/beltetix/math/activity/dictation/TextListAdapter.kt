/*
 * Lists texts with a check mark and keeps the checked ones as a set of textIds, so a check follows
 * its text rather than its row. toggleSelection flips one row and redraws; getSelectedTextIds
 * reads the checks back in list order.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.view.View
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextList

class TextListAdapter(context: Context, private var mData: List<DictationTextList.ListItem>)
    : ViewHolderAdapter<DictationTextList.ListItem, DictationItemViewHolder>(context, R.layout.dictation_list_item) {
    
    /**
     * Holds textIds, not positions; toggleSelection adds an id only when it is absent, so each id
     * appears at most once.
     */
    private val checkedTextIds = ArrayList<Int>()
    
    override fun createViewHolder(view: View, position: Int): DictationItemViewHolder {
        val viewHolder = DictationItemViewHolder()
        viewHolder.apply {
            nameView = view.findViewById(R.id.dictation_list_item_name)
            checkView = view.findViewById(R.id.dictation_list_item_check)
        }
        
        return viewHolder
    }
    
    override fun bindView(position: Int, holder: DictationItemViewHolder, item: DictationTextList.ListItem) {
        holder.nameView.text = item.name
        // The icon is set on every bind, so a recycled row never keeps the previous row's check.
        if (checkedTextIds.contains(item.textId)) {
            holder.checkView.setImageResource(R.drawable.dictation_item_text_checked)
        } else {
            holder.checkView.setImageResource(R.drawable.dictation_item_text_normal)
        }
    }
    
    override fun getItem(position: Int): DictationTextList.ListItem {
        return mData[position]
    }
    
    override fun getCount(): Int {
        return mData.size
    }
    
    
    
    /**
     * Returns true when nothing is checked, even after an out-of-range position that changed
     * nothing; e.g. with only id 5 checked, toggling the row of id 5 removes it and returns true.
     */
    fun toggleSelection(position: Int): Boolean {
        if (position >= 0 && mData.size > position) {
            val item = mData[position]
            if (checkedTextIds.contains(item.textId)) {
                checkedTextIds.remove(item.textId)
            } else {
                checkedTextIds.add(item.textId)
            }
            // Redraws so the bound rows pick up the new check icons.
            notifyDataSetChanged()
        }
        
        return checkedTextIds.isEmpty()
    }
    
    /**
     * Returns the selected ids in list order, not in the order they were tapped. Adding stops once
     * as many ids as are checked have been collected, and an id already collected is skipped, so a
     * textId repeated in mData is returned only once.
     */
    fun getSelectedTextIds(): ArrayList<Int> {
        var selectTextIds = ArrayList<Int>()
        mData.forEach { item ->
            if (selectTextIds.size != checkedTextIds.size && checkedTextIds.contains(item.textId)
                && !selectTextIds.contains(item.textId)) {
                selectTextIds.add(item.textId)
            }
        }
        
        return selectTextIds
    }
}
