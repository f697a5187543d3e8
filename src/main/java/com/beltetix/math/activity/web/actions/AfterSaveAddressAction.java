/*
 * Passes the address fields entered on a web page back to the opening screen as an activity
 * result, then closes the page. The page chooses, through a flag, whether it closes at once or
 * after a short "saving" dialog. A statistics event records which of the two paths ran.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

/**
 * 填写地址完成后，提交并返回上一个页面
 */
public class AfterSaveAddressAction extends WebAction {

    /**
     * This is a custom result code, not Activity.RESULT_OK, so the receiving screen must compare
     * against this constant.
     */
    public static final int RESULT_OK = 13434;

    /**
     * The same keys are used to read the page parameters and to name the Intent extras.
     */
    public static final String ACTION_TOTLE_ADDRESS = "total_address";
    public static final String ACTION_USER_NAME = "user_name";
    public static final String ACTION_PHONE_NUMBER = "phone_number";
    public static final String BEFORE_OR_AFTER_SUCCESS = "beforeOrAfterSuccess";

    /**
     * Set only while a delayed close is pending, and cleared by the runnable once it has run.
     */
    Handler mhandler;

    @Override
    public void onAction(Activity activity, JSONObject params, JsInvoker returnCallback) {
        Intent data = new Intent();
        // optString gives an empty string for an absent key, so each extra is always put, possibly
        // empty.
        data.putExtra(ACTION_TOTLE_ADDRESS, params.optString(ACTION_TOTLE_ADDRESS));
        data.putExtra(ACTION_USER_NAME, params.optString(ACTION_USER_NAME));
        data.putExtra(ACTION_PHONE_NUMBER, params.optString(ACTION_PHONE_NUMBER));
        // The result is set before any finish so that it is delivered with the close.
        activity.setResult(RESULT_OK, data);

        // The default of 1 means a missing flag takes the immediate-close path, and only an
        // explicit 0 delays.
        if (params.optInt(BEFORE_OR_AFTER_SUCCESS, 1) == 0) {
            doDelayBack(activity);
            StatisticsManager.sendEventTag("LIVE_EDIT_ADDRESS_SUCCESS_SHOWED", "sfrom",  "before_success_page");
        } else {
            activity.finish();
            StatisticsManager.sendEventTag("LIVE_EDIT_ADDRESS_SUCCESS_SHOWED", "sfrom",  "after_success_page");
        }
    }

    private void doDelayBack(final Activity activity) {
        final CommonDialogHelper dialogUtil = new CommonDialogHelper();
        dialogUtil.showWaitingDialog(activity, "保存中");
        mhandler = new Handler(activity.getMainLooper());
        mhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogUtil.dismissWaitingDialog();
                activity.finish();
                // Calling this right after finish turns off the exit animation.
                activity.overridePendingTransition(0, 0);
                mhandler = null;
            }
        }, 250);
    }

}
