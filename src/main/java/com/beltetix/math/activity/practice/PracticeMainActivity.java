/*
 * Runs an arithmetic practice in a local HTML page inside a hybrid WebView. The page asks for
 * questions and submits answers through JS actions, which are routed to a QuestionsController
 * built from the intent's questions and practice id. A pause-aware timer ticks every 300 ms while
 * the activity is resumed and pushes the elapsed time to the controller and to a mm:ss label. The
 * 1-based question index is also shown. The back key and the back icon both open a confirm dialog
 * before leaving.
 */
package com.beltetix.math.activity.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.baidu.homework.common.net.Net;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.web.ActionFactory;
import com.beltetix.math.activity.web.actions.OralCalculateGetDataAction;
import com.beltetix.math.activity.web.actions.OralCalculateSubmitAnswerAction;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.PracticeReport;
import com.beltetix.math.thread.MainThreadRunner;
import com.beltetix.math.thread.PriorityRunnable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Formatter;
import java.util.Locale;

public class PracticeMainActivity extends BaseActivity {

    QuestionsController controller;
    OralCalculateGetDataAction getDataAction;
    OralCalculateSubmitAnswerAction submitAction;
    String practiceId;
    int level;
    int mode = 0;
    private HybridWebView webView;
    private TextView indexText;
    private TextView timeText;

    /**
     * Packs the question set and practice id under the keys that setupPractice reads; without
     * both, the activity closes at once.
     */
    public static Intent createIntent(Activity context, PracticeQuestions data, String practiceId) {
        Intent intent = new Intent(context, PracticeMainActivity.class);
        intent.putExtra("INPUT_QUESTION", data);
        intent.putExtra("INPUT_PID", practiceId);
        return intent;
    }

    /**
     * Time banked from earlier resumed spans. resumeTime marks the start of the current span, and
     * together they give elapsed time that excludes paused time.
     */
    private long elapsedBeforePause;
    private long resumeTime;

    /**
     * Answers from the page's submit action reach the controller through this listener, carrying
     * the page's own question index.
     */
    OralCalculateSubmitAnswerAction.SubmitListener submitListener = new OralCalculateSubmitAnswerAction.SubmitListener() {
        @Override
        public void onSubmit(String answer, int questionIndex) {
            controller.submitAnswer(answer, questionIndex);
        }
    };

    /**
     * Reschedules itself every 300 ms, so the clock label refreshes until onPause or onDestroy
     * cancels it.
     */
    PriorityRunnable ticker = new PriorityRunnable() {
        @Override
        public void doWork() {
            updateElapsedTime();
            MainThreadRunner.runOnMainDelayed(this, 300);
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_main);
        setupPractice();
    }

    private void setupPractice() {
        PracticeQuestions data = (PracticeQuestions) getIntent().getSerializableExtra("INPUT_QUESTION");
        practiceId = getIntent().getStringExtra("INPUT_PID");
        // A missing question set or an empty practice id shows a toast and finishes before any
        // view or the controller is set up.
        if (data == null || TextUtils.isEmpty(practiceId)) {
            CommonDialogHelper.showToast("数据为空！");
            finish();
            return;
        }

        // The controller must exist before the page calls in, because the data action reads its
        // questions. Its constructor also starts a fresh answer recording.
        controller = new QuestionsController(this, data, practiceId);

        indexText = findViewById(R.id.apm_count_index_tip);
        timeText = findViewById(R.id.apm_time_tip_text);
        webView = findViewById(R.id.apm_calculate_webview);

        ImageView backImg = findViewById(R.id.apm_back_img);
        backImg.setColorFilter(getResources().getColor(R.color.black_50));
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (Build.VERSION.SDK_INT < 19) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setJsCallback(new JsCallback() {
            @Override
            public void callJs(String actionName, JSONObject params, JsInvoker invoker) {
                // Each call from the page creates a new action by name. The two practice actions
                // are kept and wired before they run: the data action gets this practice's
                // questions, level and mode, and the submit action reports back through
                // submitListener. A JSONException from any action is swallowed.
                WebAction action = ActionFactory.createAction(actionName);
                if (action instanceof OralCalculateGetDataAction) {
                    getDataAction = (OralCalculateGetDataAction) action;
                    getDataAction.setData(controller.getQuestions(), level, mode);
                } else if (action instanceof OralCalculateSubmitAnswerAction) {
                    submitAction = (OralCalculateSubmitAnswerAction) action;
                    submitAction.setSubmitListener(submitListener);
                }
                try {
                    action.onAction(PracticeMainActivity.this, params, invoker);
                } catch (JSONException e) {
                }
            }
        });
        webView.loadUrl("file:///android_asset/OralArithmeticPVE/OralArithmeticBattleIndex-1.html");
        // Shows "1/N" before the first answer; later updates come from the controller.
        updateIndex(0, data.questions.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = SystemClock.elapsedRealtime();
        MainThreadRunner.runOnMain(ticker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Banks the span that just ended, e.g. resumed at 10,000 and paused at 40,000 adds 30,000
        // ms.
        elapsedBeforePause += SystemClock.elapsedRealtime() - resumeTime;
        MainThreadRunner.cancelOnMain(ticker);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainThreadRunner.cancelOnMain(ticker);
    }

    @Override
    public void onBackPressed() {
        View customView = View.inflate(this, R.layout.practice_exit_tip_text, null);
        // The positive button logs an exit event tagged with the chosen grade and the current
        // grade. It then calls the superclass back handling, so this override's dialog is not
        // shown again. The negative button sends a report request with flag 1 and an empty upload
        // string, passing no listeners.
        getLoadingDialog().showCustomDialog(this, "", "退出", "继续答题", new ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                StatisticsManager.sendEventTags("PRACTICE_EXIT_DIALOG_CONFIRM", "grade",
                        String.valueOf(PreferenceUtils.getInt(GamePreference.GAME_GRADE_CHOOSE)), "point",
                        String.valueOf(PracticeListActivity.Companion.getSCurrentGrade()));

                PracticeMainActivity.super.onBackPressed();
            }

            @Override
            public void onNegativeClick() {
                Net.request(BaseApplication.getAppContext(),
                        PracticeReport.Input.buildInput(practiceId, "", 1),
                        null, null);
            }
        }, customView);
    }

    public void updateElapsedTime() {
        // Example: with 30,000 ms banked, a resume at 100,000 and now at 105,000, the result is
        // 35,000 ms, shown as "00:35".
        long currentElapsed = SystemClock.elapsedRealtime() + elapsedBeforePause - resumeTime;
        controller.setElapsed(currentElapsed);
        timeText.setText(formatTime(currentElapsed));
    }

    public void updateIndex(int index, int total) {
        // index + 1 is added as integers before string concatenation, so index 0 of 10 reads
        // "1/10".
        indexText.setText(index + 1 + "/" + total);
    }

    /**
     * Reused across ticks: the formatter writes into timeBuilder, which is cleared before each
     * format.
     */
    private StringBuilder timeBuilder;
    private Formatter formatter;

    /**
     * Splits milliseconds into whole minutes and seconds and pads single-digit minutes. 75,000 ms
     * gives "1:15", then "01:15"; 605,000 ms gives "10:05" unchanged.
     */
    protected String formatTime(long timeMs) {
        int totalSeconds = (int) timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);

        if (timeBuilder == null) {
            timeBuilder = new StringBuilder();
        }

        if (formatter == null) {
            formatter = new Formatter(timeBuilder, Locale.getDefault());
        }

        timeBuilder.setLength(0);
        String result = formatter.format("%d:%02d", minutes, seconds).toString();
        if (result.length() == 4) {
            return "0" + result;
        }

        return result;
    }
}
