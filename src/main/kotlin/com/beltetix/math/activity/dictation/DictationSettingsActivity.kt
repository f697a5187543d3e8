/*
 * Shows a settings panel that slides in from the right over a fading background, loads four
 * dictation settings from preferences and writes them back on save. initViews fills the three
 * RatioGroups at once but sets the seek bar progress and starts the enter animation through post,
 * so both run once views have measured sizes. finish is overridden to start a slide-out. When the
 * background fade ends, ExitListener calls finishImmediately, which really closes the screen. The
 * exitStarted flag keeps repeated finish calls from restarting the exit animation.
 */
package com.beltetix.math.activity.dictation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.baidu.homework.common.storage.PreferenceUtils
import com.baidu.homework.common.ui.display.DisplayUtils
import com.jztyzybs.math.R
import com.beltetix.math.activity.base.TitleActivity
import com.beltetix.math.activity.dictation.widget.BoundsAwareDrawable
import com.beltetix.math.widget.RatioGroup

class DictationSettingsActivity : TitleActivity() {

    /**
     * Set by the first finish call so later calls during the exit animation do nothing; cleared
     * again in finishImmediately.
     */
    private var exitStarted = false
    private lateinit var bgView: View
    private lateinit var contentView: View
    private lateinit var readCountGroup: RatioGroup
    private lateinit var readOrderGroup: RatioGroup
    private lateinit var readLightGroup: RatioGroup
    private lateinit var timeSeek: SeekBar
    private lateinit var currentTimeText: TextView
    private lateinit var saveText: TextView
    private lateinit var thumbDrawable: BoundsAwareDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictation_settings)
        setTitleBarVisible(false)
        initViews()
    }

    private fun initViews() {
        bgView = findViewById(R.id.dictation_settings_bg)!!
        contentView = findViewById(R.id.dictation_settings_layout)!!
        bgView.setOnTouchListener(OutsideTouchListener())

        readCountGroup = findViewById(R.id.ads_read_count)!!
        val readCount = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_COUNT)
        // The stored count is 1-based because save writes selectedIndex + 1, so a stored 3 selects
        // index 2; zero or a negative value falls back to the first option.
        val readCountIndex = if (readCount > 0) readCount - 1 else 0
        readCountGroup.setData(readCountOptions, readCountIndex)

        val readOrder = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_ORDER)
        readOrderGroup = findViewById(R.id.ads_read_order)!!
        // Order and highlight are stored as raw option indexes, so they need no shift.
        readOrderGroup.setData(readOrderOptions, readOrder)

        val readLight = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_LIGHT)
        readLightGroup = findViewById(R.id.ads_read_light)!!
        readLightGroup.setData(readLightOptions, readLight)

        currentTimeText = findViewById(R.id.ads_seek_current_text)!!
        saveText = findViewById(R.id.ads_save)!!
        timeSeek = findViewById(R.id.ads_seek)!!
        timeSeek.setOnSeekBarChangeListener(SeekListener(this))

        val thumb = resources.getDrawable(R.drawable.setting_seek_bar_touch_point)
        thumbDrawable = BoundsAwareDrawable(thumb)
        timeSeek.setThumb(thumbDrawable)
        timeSeek.thumbOffset = DisplayUtils.dp2px(15)
        // Posted so the progress is set after layout; onProgressChanged then reads real thumb
        // bounds and label width to place the label.
        timeSeek.post(InitProgressRunnable(this))
        saveText.setOnClickListener(SaveClickListener(this))
        playEnterAnimation()
    }

    override fun finish() {
        if (!exitStarted) {
            exitStarted = true
            playExitAnimation()
        }
    }

    /**
     * Clears the flag, then closes without any system transition, because the custom slide and
     * fade have already played.
     */
    fun finishImmediately() {
        exitStarted = false
        super.finish()
        overridePendingTransition(0, 0)
    }

    private fun playEnterAnimation() {
        bgView.alpha = 0f
        bgView.post(EnterRunnable(this))
    }

    private fun playExitAnimation() {
        // A width of 0 means the panel is not measured yet; sliding by 0 would show no movement.
        val w = contentView.measuredWidth
        if (w > 0) {
            contentView.clearAnimation()
            bgView.clearAnimation()
            // The panel slides right by its own width while the background fades; only the
            // background animation carries the listener that ends the activity.
            contentView.animate().translationX(w.toFloat()).setDuration(300).start()
            bgView.animate().alpha(0f).setDuration(300)
                .setListener(ExitListener(this))
                .start()
            return
        }
        // Not measured yet; retry after layout
        bgView.post(ExitRunnable(this))
    }

    /**
     * Runs after layout, so measuredWidth is known: the panel starts one full width to the right
     * and slides back to 0 while the background fades in.
     */
    private class EnterRunnable(private val activity: DictationSettingsActivity) : Runnable {
        override fun run() {
            val w = activity.contentView.measuredWidth
            activity.contentView.translationX = w.toFloat()
            activity.contentView.animate().translationX(0f).setDuration(300).start()
            activity.bgView.animate().alpha(1f).setDuration(300).start()
        }
    }

    // Closes the panel when the touch lands outside the content area on the left
    private inner class OutsideTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // For example, with a 1080 px screen and a 700 px panel, a touch at x=380 gives 1080
            // and closes the panel, while x=400 gives 1100 and does not.
            val xx = event.x + contentView.width
            if (xx <= DisplayUtils.getScreenWidth()) {
                finish()
            }
            // Consumes every touch on the background, whether or not it closes the panel.
            return true
        }
    }

    class SeekListener(private val activity: DictationSettingsActivity) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // The label is hidden at both ends of the seek bar
            if (progress == 0 || progress == 9) {
                activity.currentTimeText.visibility = View.GONE
                return
            }
            activity.currentTimeText.visibility = View.VISIBLE
            // Shows progress + 1, the same value save stores as the interval, so progress 4 shows
            // 5.
            activity.currentTimeText.text = (progress + 1).toString()
            // Centers the label over the thumb by taking the thumb center, removing the seek bar
            // padding and half the label width, then shifts it another 6 dp left.
            val x =
                (activity.thumbDrawable.bounds.exactCenterX() - activity.timeSeek.paddingLeft - (activity.currentTimeText.width / 2) - DisplayUtils.dp2px(6))
            activity.currentTimeText.translationX = x
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    private class InitProgressRunnable(private val activity: DictationSettingsActivity) : Runnable {
        override fun run() {
            // Converts the stored 1-based interval back to a progress value, so a stored 5 gives
            // progress 4.
            val value = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME) - 1
            activity.timeSeek.progress = value
        }
    }

    private class SaveClickListener(private val activity: DictationSettingsActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Each write mirrors the read in initViews: count is index + 1, order and highlight
            // are raw indexes, and interval is progress + 1.
            PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_COUNT, activity.readCountGroup.selectedIndex + 1)
            PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_ORDER, activity.readOrderGroup.selectedIndex)
            PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_LIGHT, activity.readLightGroup.selectedIndex)
            PreferenceUtils.putInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME, activity.timeSeek.progress + 1)
            activity.setResult(Activity.RESULT_OK)
            // Goes through the overridden finish, so the panel closes with the exit animation
            // after the result is set.
            activity.finish()
        }
    }

    private class ExitRunnable(private val activity: DictationSettingsActivity) : Runnable {
        override fun run() {
            activity.playExitAnimation()
        }
    }

    /**
     * Ends the activity only after the background fade has finished.
     */
    private class ExitListener(private val activity: DictationSettingsActivity) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            activity.finishImmediately()
        }
    }

    companion object {
        private val readCountOptions = listOf("一次", "两次", "三次")
        private val readOrderOptions = listOf("顺序", "随机")
        private val readLightOptions = listOf("是", "否")

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, DictationSettingsActivity::class.java)
        }
    }
}
