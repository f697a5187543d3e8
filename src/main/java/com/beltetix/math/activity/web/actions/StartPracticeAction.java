/*
 * Starts a practice session in two network steps. onAction shows a cancellable waiting dialog and
 * requests PracticeStart; its pId feeds the PracticeQuestions request in onStartPractice, whose
 * result opens PracticeMainActivity for a result. The canceled field, shared by both steps, lets
 * the user abandon the flow from the dialog. When the practice screen returns, onActivityResult
 * finishes the host only if RESULT_TYPE is 1.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.base.BaseActivity;
import com.beltetix.math.activity.practice.PracticeMainActivity;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;
import com.beltetix.math.common.net.model.v1.PracticeStart;

import org.json.JSONObject;

public class StartPracticeAction extends WebAction {

    private static final String INPUT_ITEM_COUNT = "itemCount";
    private static final String INPUT_SUBJECT_ID = "subjectId";
    private static final String INPUT_CHAPTER_ID = "chapterId";
    private static final String INPUT_MISSION_ID = "missionId";

    /**
     * Static and public, so its value outlives this action instance. This class only ever assigns
     * 2, so finishing the host in onActivityResult needs some other writer to set 1 before the
     * result arrives.
     */
    public static int RESULT_TYPE = 2;
    private static final int REQ_PRACTICE = 0x01;

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        // Hosts other than BaseActivity are ignored, since the waiting dialog comes from
        // BaseActivity.getLoadingDialog.
        if (activity instanceof BaseActivity) {
            // Reset on each request, so a cancel from an earlier run does not block this one.
            canceled = false;
            BaseActivity mActivity = (BaseActivity) activity;
            mActivity.getLoadingDialog().showWaitingDialog(mActivity, "加载中...", new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    canceled = true;
                }
            });
            // itemCount defaults to 30. Missing subject, chapter or mission ids become 0 through
            // optInt, and subjectId is sent as the product id.
            int itemCount = json.optInt(INPUT_ITEM_COUNT, 30);
            int productId = json.optInt(INPUT_SUBJECT_ID);
            int chapterId = json.optInt(INPUT_CHAPTER_ID);
            int missionId = json.optInt(INPUT_MISSION_ID);

            Net.request(activity,
                    PracticeStart.Input.buildInput(productId, chapterId, missionId, itemCount),
                    new ResponseListener<PracticeStart>() {
                        @Override
                        public void onResponse(PracticeStart info) {
                            // On success the dialog stays up; onStartPractice dismisses it when
                            // the second request ends.
                            if (!canceled) {
                                onStartPractice(mActivity, info.pId, itemCount);
                            }
                        }
                    }, new ErrorListener() {

                        // Errors dismiss the dialog and show a toast whether or not the user
                        // canceled.
                        @Override
                        public void onErrorResponse(NetException error) {
                            mActivity.getLoadingDialog().dismissWaitingDialog();
                            CommonDialogHelper.showToast("加载数据失败，请稍后重试！");
                        }
                    });
        }
    }

    /**
     * Set by the dialog's cancel listener and checked by both success callbacks. It belongs to the
     * action instance, so every run on the same instance shares it.
     */
    boolean canceled;

    void onStartPractice(final BaseActivity activity, final String pid, final int itemCount) {
        Net.request(activity,
                PracticeQuestions.Input.buildInput(pid, 0, itemCount),
                new ResponseListener<PracticeQuestions>() {

                    @Override
                    public void onResponse(PracticeQuestions info) {
                        activity.getLoadingDialog().dismissWaitingDialog();
                        if (!canceled) {
                            // RESULT_TYPE is reset to 2 just before launching, so a 1 left over
                            // from an earlier session cannot finish the host.
                            RESULT_TYPE = 2;
                            activity.startActivityForResult(PracticeMainActivity.createIntent(activity,
                                    info,
                                    pid), REQ_PRACTICE);
                        }
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(NetException error) {
                        activity.getLoadingDialog().dismissWaitingDialog();
                        CommonDialogHelper.showToast("加载数据失败，请稍后重试！");
                    }
                });
    }

    @Override
    public void onActivityResult(ZybBaseActivity activity, WebView view, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, view, requestCode, resultCode, data);
        if (requestCode == REQ_PRACTICE) {
            switch (RESULT_TYPE) {
                case 1:
                    activity.finish();
                    break;
                default:
                    break;
            }

        }
    }

}
