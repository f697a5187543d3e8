/*
 * Drops a grade chooser below an anchor view: a popup window whose list slides down from above
 * while a separate arrow view rotates to 180 degrees, and both reverse on close. The first show
 * call builds the window, adapter and listeners once, and later calls reuse them and only refresh
 * the selection. Closing runs the slide-up animation first and dismisses the window when it ends,
 * which fires the dismiss listener that turns the arrow back. Picking a row updates the highlight,
 * reports the position and grade to the optional listener, then closes.
 */
package com.beltetix.math.activity.practice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.baidu.homework.common.ui.display.DisplayUtils
import com.jztyzybs.math.R

class PracticeGradePopup {

    companion object {

        /**
         * Durations in milliseconds, shared by the list slide and the arrow rotation.
         */
        private var showDuration: Long = 300L
        private var hideDuration: Long = 200L
        /**
         * Array order is the display order, and row positions index straight into it, both here
         * and in the adapter; ids are not sequential, so position and gradeId must never be
         * swapped.
         */
        val grades = arrayListOf<Grade>(
                Grade(8, "一年级(上)"),
                Grade(9, "一年级(下)"),
                Grade(10, "二年级(上)"),
                Grade(11, "二年级(下)"),
                Grade(6, "三年级(上)"),
                Grade(7, "三年级(下)"),
                Grade(1, "四年级(上)"),
                Grade(2, "四年级(下)"),
                Grade(3, "五年级(上)"),
                Grade(4, "五年级(下)"),
                Grade(5, "六年级"))

        /**
         * Returns an empty title when no entry has the given id.
         */
        fun getGradeTitle(gradeId: Int): String {
            return grades.firstOrNull { it.gradeId == gradeId }?.name ?: ""
        }
    }

    /**
     * Stays null until the first show, and being non-null also means adapter and listLayout have
     * been initialised.
     */
    private var popupWindow: PopupWindow? = null
    private lateinit var adapter: GradeAdapter
    private lateinit var listLayout: View

    fun getPopupWindow(): PopupWindow? {
        return popupWindow
    }

    fun show(activity: Activity, achView: View, arrowView: View,
             selectedGrade: Int, listener: GradeSelectListener?):
            PopupWindow {
        // The first call builds everything; later calls keep the existing window and listeners,
        // including the GradeSelectListener passed the first time.
        if (popupWindow == null) {
            val popupView = LayoutInflater.from(activity)
                    .inflate(R.layout.practice_grade_dialog, null)
            listLayout = popupView.findViewById<View>(R.id.practice_grade_list_layout)!!
            val list = popupView.findViewById<ListView>(R.id.practice_grade_list)!!
            val bg = popupView.findViewById<View>(R.id.practice_grade_bg)!!
            adapter = GradeAdapter(activity, selectedGrade)
            list.adapter = adapter
            list.onItemClickListener = GradeItemClickListener(this, listener)
            // This first height is screen height minus anchor height; on newer platforms it is
            // replaced before each show.
            popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.getScreenHeight() - achView.height, false);
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true
            // Style 0 turns off the window's own animation so only the custom slide and rotation
            // play.
            popupWindow?.setAnimationStyle(0)
            // A tap on the background goes through dismiss(), so it gets the slide-up animation.
            bg.setOnClickListener(BackgroundClickListener(this))
        } else {
            // The reused adapter would otherwise still highlight the grade from the previous show.
            adapter.setSelectedGrade(selectedGrade)
            adapter.notifyDataSetChanged()
        }
        // Set on every call so the arrow view passed this time is the one rotated back on close.
        popupWindow?.setOnDismissListener(PopupDismissListener(this, arrowView))
        // From API 24 the window is placed explicitly below the anchor and sized to the remaining
        // screen: screen 1920, anchor top 200 and height 100 give a height of 1620 at y 300.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val location = IntArray(2)
            achView.getLocationOnScreen(location)
            popupWindow!!.height = DisplayUtils.getScreenHeight() - achView.height - location[1]
            popupWindow!!.showAtLocation(achView, 0, 0, location[1] + achView.height)
        } else {
            popupWindow!!.showAsDropDown(achView)
        }
        // On the first show the list may not be laid out yet; animateListLayout waits for that
        // itself.
        animateListLayout(listLayout, true, null)
        animateArrow(arrowView, true, null)
        return popupWindow!!
    }

    fun isShowing(): Boolean {
        return popupWindow?.isShowing ?: false
    }

    /**
     * Does not close at once; the window closes when the slide-up finishes. Before any show this
     * does nothing, which also keeps the uninitialised listLayout from being read.
     */
    fun dismiss() {
        popupWindow?.let {
            animateListLayout(listLayout, false, DismissAnimatorListener(this))
        }
    }

    /**
     * Closes the window only after the hide animation ends, which then triggers
     * PopupDismissListener.
     */
    private class DismissAnimatorListener(private val popup: PracticeGradePopup): AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            popup.popupWindow?.dismiss()
        }
    }

    private class GradeItemClickListener(private val popup: PracticeGradePopup,
                                         private val listener: GradeSelectListener?): AdapterView.OnItemClickListener {

        /**
         * Highlights the picked grade before the callback and dismisses last, so the list shows
         * the new selection while it slides away.
         */
        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int,
                                 id: Long) {
            val grade = grades[position]
            popup.adapter.setSelectedGrade(grade.gradeId)
            popup.adapter.notifyDataSetChanged()
            listener?.onGradeSelected(position, grade)
            popup.dismiss()
        }
    }

    private class PopupDismissListener(private val popup: PracticeGradePopup,
                                       private val anchorView: View): PopupWindow.OnDismissListener {

        /**
         * Runs on every dismissal of the window, including ones not started through dismiss().
         */
        override fun onDismiss() {
            popup.animateArrow(anchorView, false, null)
        }
    }

    private class BackgroundClickListener(private val popup: PracticeGradePopup): View.OnClickListener {

        override fun onClick(v: View?) {
            popup.dismiss()
        }
    }

    /**
     * Showing starts the list one full height above its place and slides it to zero, and hiding
     * slides it back to minus its height; a height of 400 means moving from -400 to 0 and back.
     */
    private fun animateListLayout(view: View, isShow: Boolean, listener: Animator.AnimatorListener?) {
        if (isShow) {
            if (view.height > 0) {
                view.translationY = -view.height.toFloat()
                view.animate().translationY(0f).setDuration(showDuration)
                        .setInterpolator(DecelerateInterpolator()).setListener(listener).start()
            } else {
                // Not measured yet: retry once the view has been laid out
                view.post(DeferredAnimation(this, view, isShow, listener))
            }
        } else {
            view.animate().translationY(-view.height.toFloat()).setDuration(hideDuration)
                    .setInterpolator(DecelerateInterpolator()).setListener(listener).start()
        }
    }

    /**
     * Rotation targets are absolute, so repeated calls in the same direction leave the arrow at
     * 180 or 0 degrees.
     */
    private fun animateArrow(arrow: View, isShow: Boolean, listener: Animator.AnimatorListener?) {
        if (isShow) {
            arrow.animate().rotation(180f).setDuration(showDuration).setListener(listener).start()
        } else {
            arrow.animate().rotation(0f).setDuration(hideDuration).setListener(listener).start()
        }
    }

    /**
     * Carries the arguments of a postponed list animation so it can run again after layout.
     */
    private class DeferredAnimation(private val popup: PracticeGradePopup, private val view: View,
                                    private val showing: Boolean, private val listener: Animator.AnimatorListener?): Runnable {

        override fun run() {
            popup.animateListLayout(view, showing, listener)
        }
    }
}
