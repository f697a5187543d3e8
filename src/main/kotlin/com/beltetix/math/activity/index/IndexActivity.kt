/*
 * Home screen hosting IndexFragment inside a drawer layout whose side menu opens history,
 * feedback, rating, update check, about, the user profile and a hidden debug screen. onCreate and
 * onDestroy count live instances, and onDestroy also does storage cleanup. onResume handles update
 * prompts and user-info-ask bookkeeping, and onStop closes the drawer after a launch. Small nested
 * listener and Runnable classes hold a reference back to the activity and reach its private state
 * for drawer, back-press, debug-tap and login callbacks.
 */
package com.beltetix.math.activity.index

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.DrawerLayout
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.baidu.homework.base.DismissCallback
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsManager
import com.baidu.homework.common.storage.PreferenceUtils
import com.baidu.homework.common.storage.StorageManager
import com.baidu.homework.common.ui.dialog.CommonDialogHelper
import com.baidu.ufosdk.UfoSDK
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.activity.about.AboutActivity
import com.beltetix.math.activity.base.BaseActivity
import com.beltetix.math.activity.debug.DebugActivity
import com.beltetix.math.activity.record.SearchRecordListActivity
import com.beltetix.math.activity.user.UserMyProfileActivity
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.base.BaseApplication
import com.beltetix.math.base.CommonPreference
import com.beltetix.math.common.net.model.v1.UserInfo
import com.beltetix.math.user.LoginManager
import com.beltetix.math.user.UserInfoLoader
import com.beltetix.math.utils.AppListReporter
import com.beltetix.math.utils.ImageUrlUtil
import com.beltetix.math.utils.prompt.Prompt
import com.beltetix.math.widget.NoDecorAvatarView

class IndexActivity : BaseActivity(), View.OnClickListener {

    private val mHeadText: TextView by lazyActivityView(R.id.id_head_text)
    private lateinit var mHeadImg: NoDecorAvatarView
    private val mDrawerLayout: DrawerLayout by lazyActivityView(R.id.index_drawer)

    private lateinit var mIndexFragment: IndexFragment
    /**
     * Set by the startActivityForResult override and cleared in onResume; onStop uses it to close
     * the drawer only when leaving for another screen.
     */
    private var isStartingActivity: Boolean = false
    private var isFirstResume: Boolean = true
    private var updateChecked: Boolean = false
    /**
     * True during the 2000 ms after a first back press; a second press in that window finishes the
     * activity.
     */
    private var exitPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The count spans instances, so inForeground stays true while any IndexActivity exists;
        // e.g. two created and one destroyed leaves 1 and true.
        liveInstances++
        IndexActivity.inForeground = true
        setContentView(R.layout.activity_index)

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        liveInstances--
        IndexActivity.inForeground = liveInstances > 0
        // Both cleanup steps swallow any Throwable so a failure cannot break destruction; the app
        // list is reported only when the UPLOAD_PKG preference is set.
        try {
            StorageManager.trimAllDirs()
        } catch (e: Throwable) {
        }

        try {
            if (PreferenceUtils.getBoolean(CommonPreference.UPLOAD_PKG)) {
                AppListReporter.reportInstalledApps(packageManager)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Must run after setContentView, since the lazy view delegates and findViewById with !! need
     * the inflated layout; a missing id throws.
     */
    private fun initViews() {
        setupFragment()
        findViewById<View>(R.id.id_history)!!.setOnClickListener(this)
        findViewById<View>(R.id.id_feedback)!!.setOnClickListener(this)
        findViewById<View>(R.id.id_feed_star)!!.setOnClickListener(this)
        findViewById<View>(R.id.id_update)!!.setOnClickListener(this)
        findViewById<View>(R.id.id_about)!!.setOnClickListener(this)
        mHeadImg = findViewById<NoDecorAvatarView>(R.id.id_head_icon)!!
        findViewById<View>(R.id.id_user_container)!!.setOnClickListener(this)
        setupDebugTrigger()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.id_history -> {
                startActivity(SearchRecordListActivity.createIntent(this))
                StatisticsManager.reportState("MENU_RECORD_CLICK")
            }
            R.id.id_feedback -> {//反馈
                val intent = UfoSDK.getStartFaqIntent(this)
                intent.putExtra("feedback_channel", 32992)
                intent.putExtra("faq_channel", 32993)
                startActivity(intent)
                StatisticsManager.reportState("MENU_FEEDBACK_CLICK")
            }
            R.id.id_feed_star -> {
                startActivity(WebActivity.createIntent(this, "http://a.app.qq.com/o/simple.jsp?pkgname=${BaseApplication.getApplication().packageName}"))
            }
            R.id.id_update -> {//检查更新
                mDrawerLayout.closeDrawer(3)
                Prompt.show(this, false, false)
            }
            R.id.id_about -> {
                startActivity(AboutActivity.createIntent(this))
            }
            R.id.id_user_container -> {//用户信息区域
                // The login-click event is logged only for logged-out users; requireLogin decides
                // when ProfileOpenCallback runs to open the profile page.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    logEvent(StatEvent.settingLoginClick)
                }
                requireLogin(ProfileOpenCallback(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isStartingActivity = false

        // Runs once per instance. ASK_USER_INFO_COUNT packs a stage in bits 4-7 and a count in
        // bits 0-3. Stage 0 counts 0→1→2 and then jumps to 0x10, stage 1 counts 0x10→0x11…0x14 and
        // then jumps to 0x20, and from stage 2 on the value is left alone. Nothing changes once
        // ASK_USER_INFO_COMPLETE is true.
        if (isFirstResume) {
            isFirstResume = false
            if (!PreferenceUtils.getBoolean(CommonPreference.ASK_USER_INFO_COMPLETE)) {
                val askCount = PreferenceUtils.getInt(CommonPreference.ASK_USER_INFO_COUNT)
                val askTime = askCount.and(0xF0) shr 4
                if (askTime < 2) {
                    val askDetail = askCount.and(0x0F)
                    var newCount = askCount
                    newCount = when (askTime) {
                        0 -> if (askDetail < 2) (askDetail.plus(1)) else (0x10)
                        1 -> if (askDetail < 4) (askDetail.plus(1).or(askTime.shl(4))) else (0x20)
                        else -> newCount
                    }

                    PreferenceUtils.putInt(CommonPreference.ASK_USER_INFO_COUNT, newCount)
                }
            }
        }

        // With FORCE_UPDATE set the update prompt shows on every resume; otherwise only on the
        // first resume of this instance.
        if (PreferenceUtils.getBoolean(CommonPreference.FORCE_UPDATE)) {
            Prompt.show(this, true, false)
        } else if (!updateChecked) {
            updateChecked = true
            Prompt.show(this, true, false)
        }
    }

    override fun onStop() {
        super.onStop()
        if (isStartingActivity) {
            // Closed without animation so the drawer is already shut when the user returns from
            // the launched screen.
            mDrawerLayout.closeDrawer(3, false)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed here; other keys fall through to the default handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                handleBackPress()
                return true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * An open drawer takes the back press. Otherwise the first press arms exitPending and shows a
     * toast, and ExitFlagResetter clears it after 2000 ms; mHeadImg serves only as the view to
     * post on.
     */
    private fun handleBackPress() {
        if (mDrawerLayout.isDrawerOpen(3)) {
            mDrawerLayout.closeDrawer(3)
        } else {
            when {
                exitPending -> finish()
                else -> {
                    exitPending = true
                    CommonDialogHelper.showToast(this, getString(R.string.try_again_exit_app), false)
                    mHeadImg.postDelayed(ExitFlagResetter(this), 2000)
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // Activity.startActivity routes through this method, so plain startActivity calls from the
        // menu also set the flag.
        super.startActivityForResult(intent, requestCode, options)
        isStartingActivity = true
    }

    private fun setupFragment() {
        // Opening the drawer reloads header user info through DrawerStateListener; the fragment's
        // drawer button toggles the same drawer 3 used for back presses.
        mDrawerLayout.addDrawerListener(DrawerStateListener(this))
        mIndexFragment = IndexFragment.factory.createFragment()
        mIndexFragment.setDrawerClickListener { mDrawerLayout.let { d -> if (d.isDrawerOpen(3)) d.closeDrawer(3) else d.openDrawer(3) } }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.index_content, mIndexFragment)
                .commit()
    }

    private fun showUserInfo(user: UserInfo.User) {
        mHeadImg.loadAvatar(ImageUrlUtil.toImageUrl(user.avatar), user.sex)
        mHeadText.text = user.uname
        mHeadImg.alpha = 1.0F
        mHeadText.alpha = 1.0F
    }


    /**
     * Logged in, it shows the cached user at once and then fetches fresh info whose callback
     * redraws from LoginManager's user. Logged out, it clears the avatar and dims the header to
     * half opacity.
     */
    private fun refreshHeadInfo() {
        if (LoginManager.getInstance().isLoggedIn()) {
            UserInfoLoader.fetchUserInfo(this, UserInfoCallback(this), null)
            showUserInfo(LoginManager.getInstance().getUser())
        } else {
            mHeadImg.loadAvatar("")
            mHeadImg.alpha = 0.5F
            mHeadText.alpha = 0.5F
            mHeadText.text = "登录/注册"
        }
    }

    private fun setupDebugTrigger() {
        val debugButton = findViewById<View>(R.id.id_bt_debug)!!
        val resetTask:Runnable = DebugTagResetTask(debugButton)
        debugButton.setOnClickListener(DebugTapListener(this, debugButton, resetTask))
    }

    class ExitFlagResetter (private val activity: IndexActivity): Runnable {
        override fun run() {
            activity.exitPending = false
        }
    }

    class DrawerStateListener(private val activity: IndexActivity) : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawer: View) {
            super.onDrawerOpened(drawer)

            activity.refreshHeadInfo()
            StatisticsManager.reportState("INDEX_LEFT_MENU_SHOW")
        }
    }

    /**
     * Counts taps in the view's tag, and each tap restarts a 300 ms reset. Five taps, each within
     * 300 ms of the last, open DebugActivity: the tag goes 1, 2, 3, 4, 5 and the fifth tap
     * launches it. A pause longer than 300 ms lets DebugTagResetTask set the tag back to 0.
     */
    class DebugTapListener(
            private val activity: IndexActivity,
            private val debugButton:View,
            private val resetTask: Runnable
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val count = ((v.tag as Int?)?: 0).plus(1)
            v.tag = count
            if (count >= 5) {
                activity.startActivity(DebugActivity.createIntent(activity))
            }
            debugButton.removeCallbacks(resetTask)
            debugButton.postDelayed(resetTask, 300)
        }
    }
    class DebugTagResetTask(private val debugButton:View): Runnable {
        override fun run() {
            debugButton.tag = 0
        }
    }

    class ProfileOpenCallback(private val activity: IndexActivity): DismissCallback {
        override fun call() {
            activity.startActivity(UserMyProfileActivity.createIntent(activity))
        }
    }

    /**
     * The response body is not read; the header is redrawn from LoginManager's current user, and
     * nothing is redrawn when that user is null.
     */
    class UserInfoCallback (private val activity: IndexActivity) : ResponseListener<UserInfo>() {
        override fun onResponse(response: UserInfo?) {
            handleUserInfo(response as UserInfo)
        }
        fun handleUserInfo(userInfo: UserInfo) {
            val user = LoginManager.getInstance().getUser()
            if(user != null) {
                activity.showUserInfo(user)
            }
        }
    }

    /**
     * inForeground is a JvmField so Java callers read it as a plain static field;
     * createClearTopIntent uses FLAG_ACTIVITY_CLEAR_TOP so an existing IndexActivity comes back
     * with the activities above it removed.
     */
    companion object {
        @JvmStatic
        fun createClearTopIntent(context: Context): Intent {
            val intent = Intent(context, IndexActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }

        @JvmField
        var inForeground: Boolean = false

        private var liveInstances: Int = 0
    }

}
