/*
 * Runs the home screen: it links five entry views and a drawer button to their destinations and
 * plays a pulsing scale animation on the camera background. initViews must run first, because it
 * binds the views, makes this fragment the one click handler for all of them, and posts
 * PulseAnimationStarter, which creates cameraAnimator. onClick chooses an action by view id. The
 * practice, dictation and recite entries go through the host activity's requireLogin with a small
 * callback object that opens the matching list screen. onStop cancels the animator and onStart
 * starts it again, so the pulse resumes each time the fragment becomes visible.
 */
package com.beltetix.math.activity.index

import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import com.baidu.homework.base.DismissCallback
import com.baidu.homework.common.statistics.StatisticsManager
import com.jztyzybs.math.R
import com.beltetix.math.activity.base.BaseActivity
import com.beltetix.math.activity.base.BaseFragment
import com.beltetix.math.activity.camera.CameraActivity
import com.beltetix.math.activity.dictation.DictationListActivity
import com.beltetix.math.activity.practice.PracticeListActivity
import com.beltetix.math.activity.recite.ReciteListActivity
import com.beltetix.math.activity.web.WebActivity

class IndexFragment : BaseFragment(), View.OnClickListener {

    companion object factory {
        fun createFragment(): IndexFragment = IndexFragment()
    }

    private lateinit var mDrawerOperatorImg: ImageView
    private lateinit var mCameraBg: View

    private var cameraAnimator: ValueAnimator? = null

    /**
     * Set by the owner of this fragment; while it is null, taps on the drawer image do nothing.
     */
    private var drawerClickListener: ((View?) -> Unit)? = null

    fun setDrawerClickListener(listener: ((View?) -> Unit)?) {
        drawerClickListener = listener
    }

    override fun getLayoutId(): Int = R.layout.fragment_index

    override fun initViews() {
        mDrawerOperatorImg = rootView.findViewById(R.id.fi_drawer_operator_img)!!
        mDrawerOperatorImg.setOnClickListener(this)
        mCameraBg = rootView.findViewById(R.id.fi_camera_bg)!!
        // Posting defers the animator setup until after layout, so the pivot is computed from the
        // measured size rather than from a width and height of zero.
        mCameraBg.post(PulseAnimationStarter(this@IndexFragment))

        rootView.findViewById<View>(R.id.fi_help_img)!!.setOnClickListener(this)
        rootView.findViewById<View>(R.id.fi_camera_root_container)!!.setOnClickListener(this)
        rootView.findViewById<View>(R.id.fi_oral_cal)!!.setOnClickListener(this)
        rootView.findViewById<View>(R.id.fi_dictation)!!.setOnClickListener(this)
        rootView.findViewById<View>(R.id.fi_recite)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.fi_drawer_operator_img -> drawerClickListener?.invoke(v)
            R.id.fi_help_img -> {
                activity?.let {
                    startActivity(WebActivity.createUsingHelpIntent(it))
                    StatisticsManager.sendEvent("SETTING_USING_GUIDE_CLICK")
                }
            }
            R.id.fi_camera_root_container -> {
                activity?.let {
                    StatisticsManager.sendEvent("INDEX_CAMERA_CLICK")
                    startActivity(CameraActivity.createFromIndexIntent(it))
                }
            }
            R.id.fi_oral_cal -> {
                // The practice click is logged only in startPracticeList, once the login callback
                // opens the list; if the host is not a BaseActivity, nothing happens.
                if (activity is BaseActivity) {
                    (activity as BaseActivity).requireLogin(PracticeEntryCallback(this))
                }

            }
            R.id.fi_dictation -> {
                // Unlike the practice and recite entries, dictation logs its click before the
                // login check, so the event is sent even if login never finishes.
                StatisticsManager.sendEvent("INDEX_DICTATION_CLICK")
                if (activity is BaseActivity) {
                    (activity as BaseActivity).requireLogin(DictationEntryCallback(this))
                }
            }
            R.id.fi_recite -> {
                if (activity is BaseActivity) {
                    (activity as BaseActivity).requireLogin(ReciteEntryCallback(this))
                }
            }
        }
    }

    private fun startPracticeList() {
        activity?.let {
            startActivity(PracticeListActivity.createIntent(it))
            StatisticsManager.sendEvent("PRACTICE_ENTRANCE_CLICK")
        }
    }

    override fun onStop() {
        super.onStop()
        cameraAnimator?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // Before the posted starter has run, cameraAnimator is null, and null == false is false,
        // so nothing starts here; the first start comes from the starter itself.
        if (cameraAnimator?.isRunning == false) {
            cameraAnimator?.start()
        }
    }

    private class PulseAnimationStarter(private val fragment: IndexFragment) : Runnable {

        override fun run() {
            // Centring the pivot makes the scale grow and shrink around the middle of the view
            // instead of its top-left corner.
            fragment.mCameraBg.pivotX = fragment.mCameraBg.width / 2.0f
            fragment.mCameraBg.pivotY = fragment.mCameraBg.height / 2.0f
            // Each cycle scales 1.0 → 1.1 → 1.0 → 0.9 → 1.0, so the view swells by 10 %, shrinks
            // by 10 % and ends at its normal size.
            fragment.cameraAnimator = ValueAnimator.ofFloat(1.0f, 1.1f, 1.0f, 0.9f, 1.0f)
            fragment.cameraAnimator?.addUpdateListener { animation ->
                val value = animation.animatedValue.toString().toFloat()
                fragment.mCameraBg.scaleX = value
                fragment.mCameraBg.scaleY = value
            }

            fragment.cameraAnimator?.repeatMode = ValueAnimator.RESTART
            // A repeatCount of 3 means 4 plays of 10 s each, so 40 s in total; after that
            // isRunning is false and the next onStart plays it again.
            fragment.cameraAnimator?.repeatCount = 3
            fragment.cameraAnimator?.duration = 10000
            fragment.cameraAnimator?.start()
        }

    }

    private class PracticeEntryCallback(private val fragment: IndexFragment) : DismissCallback {

        override fun call() {
            fragment.startPracticeList()
        }
    }


    private class DictationEntryCallback(private val fragment: IndexFragment) : DismissCallback {

        override fun call() {
            fragment.startActivity(DictationListActivity.createClearTopIntent(fragment.activity))
        }
    }

    private class ReciteEntryCallback(private val fragment: IndexFragment) : DismissCallback {

        override fun call() {
            fragment.startActivity(ReciteListActivity.createClearTopIntent(fragment.activity))
        }
    }
}
