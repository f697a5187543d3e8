/*
 * Shows the end screen of a dictation: on creation it logs an entry event, reads the word list
 * passed in the intent, wires the check button and plays a finish sound. The check button forwards
 * the same word list to DictationCheckListActivity and closes this screen. Back and the left title
 * button both open a confirm dialog that ExitDialogListener handles. The MediaPlayer is created
 * here, started by StartOnPreparedListener once it is prepared, and released in onStop. The extra
 * key lives in the companion, so callers that build the intent and this screen read the same key.
 */
package com.beltetix.math.activity.dictation

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import com.baidu.homework.common.statistics.StatisticsManager
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords

class DictationFinishActivity : BaseDictationActivity(), View.OnClickListener {
    private lateinit var wordList: ArrayList<DictationTextWords.ListItem.WordsItem>
    /**
     * Internal rather than private so StartOnPreparedListener can start it; it stays null until
     * playFinishSound creates a player.
     */
    internal var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_dictation_finish)
        StatisticsManager.sendEventTags("DICTATION_FINISH_ENTRY", "gradeId", this.gradeId.toString(), "bookId", this.bookId.toString())
        this.initWordList()
        this.initCheckButton()
        this.playFinishSound()
    }

    private fun initWordList() {
        if (this.intent != null) {
            val serializableExtra = this.intent.getSerializableExtra(INPUT_WORD_LIST)
            // The unchecked cast needs the sender to have stored an ArrayList of WordsItem under
            // this key; a value of another type throws ClassCastException here.
            this.wordList = serializableExtra as ArrayList<DictationTextWords.ListItem.WordsItem>
        }
    }

    private fun initCheckButton() {
        val goCheckButton = this.findViewById<View>(R.id.dictation_finish_go_check_btn)!!
        goCheckButton.setOnClickListener(this)
    }

    override fun onLeftButtonClicked(view: View?) {
        this.showExitDialog()
    }

    @Override
    override fun onBackPressed() {
        this.showExitDialog()
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.dictation_finish_go_check_btn) {
            this.startActivity(DictationCheckListActivity.createIntent(this, this.wordList))
            StatisticsManager.sendEventTags("DICTATION_FINISH_CHECK_LIST_CLICK", "gradeId", this.gradeId.toString(), "bookId", this.bookId.toString())
            // Finishing after starting the check list takes this screen off the back stack.
            this.finish()
        }
    }

    private fun playFinishSound() {
        // Exceptions thrown while creating the player are caught so they do not reach onCreate.
        try {
            this.mediaPlayer = MediaPlayer.create(this.applicationContext, R.raw.finish)
            this.mediaPlayer?.setOnPreparedListener(StartOnPreparedListener(this))
        } catch (e: Exception) {
        }

    }

    private fun showExitDialog() {
        this.loadingDialog.showConfirmDialog(this, this.getString(R.string.math_common_exit), this.getString(R.string.dictation_go_check), ExitDialogListener(this), this.getString(R.string.dictation_check_exit_dialog_tips))
    }

    @Override
    override fun onStop() {
        super.onStop()
        // Releasing here stops the sound once the screen leaves the foreground; exceptions from
        // release are ignored.
        try {
            this.mediaPlayer?.release()

        } catch (e: Exception) {

        }

    }

    companion object Companion : DictationFinishIntents() {
        // Intent extra key under which the word list is passed in
        private var INPUT_WORD_LIST = "INPUT_WORD_LIST"

        @JvmStatic
        fun getFinishListExtraKey(): String = INPUT_WORD_LIST
    }
}
