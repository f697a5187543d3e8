/*
 * Web action tied to a payment request code. onAction keeps the page's JsInvoker in mCallback, and
 * onActivityResult reads it back only for a result that carries REQUEST_CODE_PAY with RESULT_OK.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;

import org.json.JSONObject;

public class PlatformPayAction extends WebAction {

    private static final int REQUEST_CODE_PAY = generateRequestCode();
    private static final String ACTION_PARAM_SERVER_ID = "serverId";
    private static final String ACTION_PARAM_ITEM_ID = "itemId";

    private static final String PAY_ORDER_ID = "orderId";

    private JsInvoker mCallback;

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        // Stored before the null checks, so even a call with no activity or no JSON replaces the
        // invoker kept from an earlier call.
        mCallback = jsInvoker;

        if (activity == null || json == null) {
            return;
        }
        int serverId = json.optInt(ACTION_PARAM_SERVER_ID);
        int itemId = json.optInt(ACTION_PARAM_ITEM_ID);
    }

    @Override
    public void onActivityResult(ZybBaseActivity activity,
            WebView webView,
            int requestCode,
            int resultCode,
            Intent data) {
        // Results with any other request code, or with a non-OK result code, are ignored here.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            try {
                JsInvoker callback = mCallback;
            } catch (Exception e) {}
        }
    }
}
