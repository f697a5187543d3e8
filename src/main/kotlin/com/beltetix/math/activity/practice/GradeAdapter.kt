/*
 * Shows the shared PracticeGradePopup.grades list as rows, marking the row whose gradeId equals
 * the stored selection with a colour and a visible arrow, and hiding the divider under the last
 * row. setSelectedGrade only stores the id, so callers must follow it with notifyDataSetChanged
 * before rows redraw.
 */
package com.beltetix.math.activity.practice

import android.content.Context
import android.view.View
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R

class GradeAdapter(private val context: Context, private var selectedGrade: Int):
        ViewHolderAdapter<Grade, PracticeItemHolder>(context, R.layout.practice_grade_dialog_item) {

    fun setSelectedGrade(grade: Int) {
        selectedGrade = grade
    }

    override fun getCount(): Int {
        return PracticeGradePopup.grades.size
    }

    override fun getItem(position: Int): Grade {
        return PracticeGradePopup.grades[position]
    }

    override fun createViewHolder(view: View, position: Int): PracticeItemHolder {
        val holder = PracticeItemHolder()
        holder.nameText = view.findViewById(R.id.practice_grade_item_text)
        holder.arrowView = view.findViewById(R.id.practice_grade_item_arrow)
        holder.lineView = view.findViewById(R.id.practice_grade_item_line)
        return holder
    }

    override fun bindView(position: Int, holder: PracticeItemHolder, item: Grade) {
        holder.nameText.text = item.name
        // Matches on gradeId, not on position: with a selection of 6 the highlighted row is
        // position 4, the fifth entry, because the list order does not follow id order.
        if (item.gradeId == selectedGrade) {
            // Both branches set colour and arrow visibility, because a holder may be bound to
            // different items and would otherwise keep the previous item's state.
            holder.nameText.setTextColor(context.resources.getColor(R.color.math_wz_3))
            holder.arrowView.visibility = View.VISIBLE
        } else {
            holder.nameText.setTextColor(context.resources.getColor(R.color.black_50))
            holder.arrowView.visibility = View.GONE
        }
        // Only the final entry loses its divider; with eleven grades that is position 10.
        if (position == PracticeGradePopup.grades.size - 1) {
            holder.lineView.visibility = View.GONE
        } else {
            holder.lineView.visibility = View.VISIBLE
        }
    }
}
