/*
 * Runs one recitation session in which the user speaks an article from memory while a speech
 * recognizer follows along, a timer counts up on screen, and a silence watchdog prompts after a
 * quiet spell. Recognizer callbacks scroll the ArticlePage and rearm the watchdog. When the page
 * reports completion, the result screen opens one second later with a score built from the page's
 * total count and the number of tips taken. Elapsed time is startTime plus beforeListenMillis:
 * onPause banks the current span and onResume opens a new one. Recognition follows onStart/onStop,
 * while the timer and watchdog follow onResume/onPause.
 */
package com.beltetix.math.activity.recite

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.baidu.homework.common.net.core.media.GsonFactory
import com.baidu.homework.common.ui.dialog.ButtonClickListener
import com.baidu.homework.common.ui.dialog.CommonDialogHelper
import com.jztyzybs.math.R
import com.beltetix.math.activity.base.TitleActivity
import com.beltetix.math.activity.recite.model.ReciteData
import com.beltetix.math.base.BaseApplication
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail.Article
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.thread.MainThreadRunner
import com.beltetix.math.thread.PriorityRunnable
import java.io.File
import java.util.Date
import java.util.Formatter
import java.util.Locale

class ReciteDetailActivity : TitleActivity(), View.OnClickListener {
    companion object : ReciteDetailIntent() {
        /**
         * Read once; besides the getter it sets the recognizer's isRecognizing flag and enables
         * the long-press log dump.
         */
        private val DEBUG = BaseApplication.isDebug()
        private var TIMEOUT_MILLIS = 20000
        private var DEFAULT_MODE = 1
        private var INPUT_EXTRA_ARTICLE = "INPUT_ARTICLE"
        private var INPUT_EXTRA_ARTICLE_ID = "INPUT_ARTICLE_ID"

        @JvmStatic
        fun isDebugBuild(): Boolean = DEBUG

        @JvmStatic
        fun getTimeoutMillis(): Int = TIMEOUT_MILLIS

        @JvmStatic
        fun getDefaultMode(): Int = DEFAULT_MODE

        @JvmStatic
        fun getArticleExtraKey(): String = INPUT_EXTRA_ARTICLE

        @JvmStatic
        fun getArticleIdExtraKey(): String = INPUT_EXTRA_ARTICLE_ID
    }

    val mArticlePage: ArticlePage by lazyActivityView(R.id.ard_article)
    val againText: TextView by lazyActivityView(R.id.ard_again)
    val timeText: TextView by lazyActivityView(R.id.ard_time)
    val tipText: TextView by lazyActivityView(R.id.ard_tip)

    /**
     * Counts tip presses that the page reports as true; each one costs 2 points in computeScore
     * and is zeroed by start().
     */
    var mistakeCount = 0
    var articleId: Int = 0
        private set
    /**
     * Assigned in onCreate, which must run before onStart touches it.
     */
    lateinit var speakRecognition: SpeechRecognizer
    lateinit var mArticle: ReciteData

    /**
     * Both are created on first use in formatDuration and then reused for every tick.
     */
    private var timeBuilder: StringBuilder? = null
    private var timeFormatter: Formatter? = null
    /**
     * Last shown elapsed time in whole seconds; it is what the result screen receives.
     */
    private var durationSecond: Int = 0

    var noSoundShow = false

    private var startTime: Long = 0
    private var beforeListenMillis: Long = 0

    /**
     * Reposts itself every 300 ms, so it keeps ticking until onPause cancels it.
     */
    private var timerTask: PriorityRunnable = object : PriorityRunnable() {
        override fun doWork() {
            updateTimer()
            MainThreadRunner.runOnMainDelayed(this, 300)
        }
    }
    private var noSpeechTask: PriorityRunnable = object : PriorityRunnable() {
        override fun doWork() {
            onNoSpeech()
        }
    }
    var resultTask: PriorityRunnable = object : PriorityRunnable() {
        override fun doWork() {
            showResult()
        }
    }
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_detail)
        setTitleBarVisible(false)

        // Defaults to 0 when absent; the id is only used for event logging and the result info.
        articleId = intent.getIntExtra(INPUT_EXTRA_ARTICLE_ID, 0)

        // The extra must hold a non-null Article, otherwise the cast throws and creation fails.
        mArticle = intent.getSerializableExtra(INPUT_EXTRA_ARTICLE).let {
            ReciteData.Companion.toArticle(it as Article)
        }

        mArticlePage.displayMode = ArticlePage.defaultOne
        mArticlePage.setArticle(mArticle)
        // The one-second delay lets the finished page stay visible before the result screen opens;
        // onDestroy cancels it if the activity goes first.
        mArticlePage.onComplete = {
            MainThreadRunner.runOnMainDelayed(resultTask, 1000)
        }

        speakRecognition = SpeechRecognizer(this, ArticleController(mArticle))
        speakRecognition.setPartialCallback {
            mArticlePage.scrollToCurrent()
        }
        // Each final recognition result pushes the silence deadline another TIMEOUT_MILLIS
        // forward.
        speakRecognition.setFinalCallback {
            resetNoSpeechTimer()
        }

        speakRecognition.isRecognizing = DEBUG

        againText.setOnClickListener(this)
        tipText.setOnClickListener(this)
        findViewById<View>(R.id.ard_back)!!.setOnClickListener(this)
        // 调试模式下长按提示按钮保存识别记录
        if (DEBUG) {
            tipText.setOnLongClickListener {
                saveDebugInfo()
                true
            }
        }
    }

    /**
     * Cancelling first keeps at most one noSpeechTask pending, so repeated calls move the deadline
     * rather than stacking prompts.
     */
    fun resetNoSpeechTimer() {
        MainThreadRunner.cancelOnMain(noSpeechTask)
        MainThreadRunner.runOnMainDelayed(noSpeechTask, TIMEOUT_MILLIS)
    }

    private fun saveDebugInfo() {
        val text = speakRecognition.getText()

        val file = File(Environment.getExternalStorageDirectory(), "recite.log")
        val debugContent = StringBuilder()
        // Layout is a 50-character "=" separator, the current date, the article as JSON, then the
        // recognizer text.
        val sb = debugContent.append("=".repeat(50)).append("\n").append(Date().toLocaleString()).append("\n")
        val json = GsonFactory.getGson()
        sb.append(json.toJson(mArticle)).append("\n").append(text)
        val string = debugContent.toString()
        // writeText replaces the file, so only the most recent dump is kept.
        file.writeText(string)
        CommonDialogHelper.showToastWithDuration(BaseApplication.getAppContext(), "测试信息保存成功，请联系相关rd跟进！", 0);
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ard_back -> {
                onBackPressed()
                logEvent(StatEvent.instance.getReciteBackClick(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", "$articleId")
            }
            R.id.ard_again -> {
                logEvent(StatEvent.instance.getReciteRereciteClick(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", "$articleId")
                // Only onNegativeClick restarts the session; onPositiveClick just logs and leaves
                // the attempt running.
                loadingDialog.showConfirmDialog(this, "", "取消", "确定",
                        object : ButtonClickListener {
                            override fun onPositiveClick() {
                                logEvent(StatEvent.instance.getReciteAlertcBackClick(),
                                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                                        "articleId", "$articleId")
                            }

                            override fun onNegativeClick() {
                                start()
                                logEvent(StatEvent.instance.getReciteAlertcContinueClick(),
                                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                                        "articleId", "$articleId")
                            }
                        }, "确定重新背诵吗？")
            }
            R.id.ard_tip -> {
                // The page reports a Boolean to the callback, and a mistake is counted only when
                // it is true.
                mArticlePage.updateProgress {
                    if (it) {
                        mistakeCount++
                        logEvent(StatEvent.instance.getReciteTipsClick(),
                                "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                                "articleId", "$articleId")
                    }
                }
            }
        }
    }

    private fun start() {
        // This clears time and mistakes from previous attempts so the timer restarts at "00:00".
        beforeListenMillis = 0
        mistakeCount = 0
        // Resetting startTime together with beforeListenMillis makes the next timer tick read
        // "00:00".
        startTime = SystemClock.elapsedRealtime()
        mArticlePage.showNext()
        speakRecognition.release()
        resetNoSpeechTimer()
    }

    fun onNoSpeech() {
        // Rearming first keeps the watchdog firing every TIMEOUT_MILLIS while the dialog is open;
        // noSoundShow stops those later firings from opening a second dialog.
        resetNoSpeechTimer()
        if (!noSoundShow) {
            logEvent(StatEvent.instance.getReciteAlertbShow(),
                    "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                    "articleId", "$articleId")
            noSoundShow = true
            loadingDialog.showConfirmDialog(this, "未检测到声音", "不再继续", "继续背诵",
                    object : ButtonClickListener {
                        override fun onPositiveClick() {
                            logEvent(StatEvent.instance.getReciteAlertbBackClick(),
                                    "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                                    "articleId", "$articleId")
                            finish()
                        }

                        override fun onNegativeClick() {
                            // Continuing grants a full new silence window and clears the flag so a
                            // later silence can prompt again.
                            resetNoSpeechTimer()
                            noSoundShow = false
                            logEvent(StatEvent.instance.getReciteAlertbContinueClick(),
                                    "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                                    "articleId", "$articleId")
                        }
                    }, "1、靠近麦克风大声背诵\n2、忘记背诵内容，点击\"提示\"查看", true, false,
                    DialogInterface.OnCancelListener {
                        // Dismissing the dialog without choosing also clears the flag, otherwise
                        // no further silence prompt would ever appear.
                        noSoundShow = false
                    })
        }
    }

    /**
     * The back button in the layout also routes here, so both ways out go through this
     * confirmation; only onPositiveClick closes the activity.
     */
    override fun onBackPressed() {
        loadingDialog.showConfirmDialog(this, "", "去意已决",
                "继续背诵", object : ButtonClickListener {
            override fun onPositiveClick() {
                finish()
                logEvent(StatEvent.instance.getReciteAlertaBackClick(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", "$articleId")
            }

            override fun onNegativeClick() {
                logEvent(StatEvent.instance.getReciteAlertaContinueClick(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", "$articleId")
            }
        }, "背诵还未完成\n确定退出吗？")
    }

    private fun updateTimer() {
        val listenMillis = SystemClock.elapsedRealtime()
        // beforeListenMillis holds milliseconds from earlier resumed spans. For
        // example, 90000 ms before a pause plus 5000 ms since resume gives 95000, shown as
        // "01:35". The modulo wraps the value at 1000 minutes.
        val duration = (listenMillis + beforeListenMillis - startTime).toInt() % 60000000
        durationSecond = duration / 1000
        timeText.text = formatDuration(duration)
    }

    /**
     * Example: 95000 ms gives min 1 and second 35, formatted "1:35" and padded to "01:35"; 600000
     * ms gives "10:00", already five characters, so it is left unchanged.
     */
    protected fun formatDuration(millis: Int): String {
        val second = millis / 1000 % 60
        val min = millis / 1000 / 60
        if (timeBuilder == null) {
            timeBuilder = StringBuilder()
        }
        if (timeFormatter == null) {
            timeFormatter = Formatter(timeBuilder, Locale.getDefault())
        }

        // Formatter appends to timeBuilder, so it must be emptied before each format or earlier
        // readings would pile up in the result.
        timeBuilder!!.setLength(0)
        var result = timeFormatter!!.format("%d:%02d", min, second).toString()
        if (result.length == 4) {
            result = "0$result"
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        // Banks the span since startTime, e.g. resumed at 10000 ms and paused at 100000 ms adds
        // 90000.
        beforeListenMillis += SystemClock.elapsedRealtime() - startTime
        MainThreadRunner.cancelOnMain(timerTask)
        MainThreadRunner.cancelOnMain(noSpeechTask)
    }

    override fun onResume() {
        super.onResume()
        // Starts a fresh span; the paused time is not counted because onPause already banked the
        // span before it.
        startTime = SystemClock.elapsedRealtime()
        MainThreadRunner.runOnMain(timerTask)
        MainThreadRunner.runOnMainDelayed(noSpeechTask, TIMEOUT_MILLIS)
    }

    override fun onStart() {
        super.onStart()
        speakRecognition.startRecognition()
    }

    override fun onStop() {
        super.onStop()
        speakRecognition.stopRecognition()
    }

    private fun showResult() {
        val totalCount = mArticlePage.getTotalCount()
        val score = computeScore(totalCount)
        // DEFAULT_MODE is the request code that onActivityResult checks.
        startActivityForResult(ReciteResultActivity.createIntent(this,
                ReciteResultInfo(articleId, score,
                        getEncouragement(score), totalCount, mistakeCount,
                        durationSecond)), DEFAULT_MODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DEFAULT_MODE) {
            // A matching result code restarts the attempt here; any other result, including a
            // plain back, closes this screen too.
            if (resultCode == ReciteResultActivity.resultCode) {
                start()
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MainThreadRunner.cancelOnMain(resultTask)
    }

    /**
     * Base points shrink as totalCount grows, then 2 are lost per mistake, floored at 0. Example:
     * totalCount 8 gives 96, and 3 mistakes leave 90. Counts above 20 or below 0 fall to the else
     * branch and get 94.
     */
    private fun computeScore(totalCount: Int): Int {
        return Math.max((when {
            totalCount in 0..3 -> 100
            totalCount in 4..6 -> 98
            totalCount in 7..10 -> 96
            totalCount in 11..20 -> 94
            else -> {
                94
            }
        } - mistakeCount * 2), 0)
    }

    /**
     * computeScore never exceeds 100, so the last branch covers every score below 80, down to 0.
     */
    private fun getEncouragement(score: Int): String {
        val perfect = score == 100
        return if (perfect) "你是最棒的"
        else if (score in 90..99) "再接再厉！"
        else if (score in 80..89) "不要气馁！"
        else "迎难而上！"
    }
}
