/*
 * Dispatches script calls from the translation fragment's web view to actions created from each
 * call's URL. Actions that need activity results are registered with the web view before they run.
 */
package com.beltetix.math.activity.recite;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.activity.web.ActionFactory;

import org.json.JSONException;
import org.json.JSONObject;

final class JsActionListener implements JsCallback {

    final TranslatePageFragment fragment;
    final HybridWebView webView;

    JsActionListener(TranslatePageFragment fragment, HybridWebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public final void callJs(String url, JSONObject data, JsInvoker jsInvoker) {
        WebAction action = ActionFactory.createAction(url);
        // A URL with no matching action gives null and is ignored.
        if (action != null) {
            if (action.isNeedOnActiviyResult) {
                // Registration comes before onAction, so the web view already knows the action
                // when it runs.
                this.webView.addActivityResultAction(action);
            }

            try {
                action.onAction((Activity) this.fragment.getActivity(), data, jsInvoker);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a JSON failure the stack trace is printed and the action is taken out of the
                // web view's result actions again.
                this.webView.getActivityResultActions().remove(action);
            }

        }
    }
}
