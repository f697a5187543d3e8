/*
 * Binds a given list of practice mission items to rows showing each name, plus a pencil image and
 * its description when the user's best value is zero or more. The count and items always come from
 * the list reference passed in.
 */
package com.beltetix.math.activity.practice

import android.content.Context
import android.view.View
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.PracticeMissionList

class PracticeListAdapter(context: Context, private val items: List<PracticeMissionList.ListItem>) :
        ViewHolderAdapter<PracticeMissionList.ListItem, PracticeHeaderHolder>(context, R.layout.practice_list_item) {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): PracticeMissionList.ListItem {
        return items[position]
    }

    /**
     * When view is null the holder's fields are left unassigned.
     */
    override fun createViewHolder(view: View?, position: Int): PracticeHeaderHolder {
        val holder = PracticeHeaderHolder()
        if (view != null) {
            holder.title = view.findViewById(R.id.practice_item_title)
            holder.pencilImage = view.findViewById(R.id.practice_item_best)
            holder.pencilDesc = view.findViewById(R.id.practice_item_best_desc)
        }
        return holder
    }

    override fun bindView(position: Int, holder: PracticeHeaderHolder, item: PracticeMissionList.ListItem) {
        holder.title.text = item.name
        // A negative best hides the image and description; a best of 0 shows them with a count of
        // 0, and 3 shows a count of 3.
        if (item.userInfo.best < 0) {
            holder.pencilImage.visibility = View.GONE
            holder.pencilDesc.visibility = View.GONE
        } else {
            holder.pencilImage.visibility = View.VISIBLE
            holder.pencilDesc.visibility = View.VISIBLE
            holder.pencilImage.setCount(item.userInfo.best)
        }
    }
}
