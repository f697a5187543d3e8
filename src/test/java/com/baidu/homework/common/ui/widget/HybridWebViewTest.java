package com.baidu.homework.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.beltetix.math.activity.web.actions.DefaultAction;
import com.beltetix.math.activity.web.actions.OralCalculateSubmitAnswerAction;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HybridWebViewTest {

    @Test
    public void pageCallsActionWithParamsAndGetsAnswer() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HybridWebView webView = new HybridWebView(activity);
        final List<String> submitted = new ArrayList<String>();
        final OralCalculateSubmitAnswerAction submit = new OralCalculateSubmitAnswerAction();
        submit.setSubmitListener(new OralCalculateSubmitAnswerAction.SubmitListener() {
            @Override
            public void onSubmit(String answer, int index) {
                submitted.add(answer + "@" + index);
            }
        });
        // Chooses the submit action by name and DefaultAction for anything else. The checked
        // JSONException is rethrown as an AssertionError because callJs cannot throw it.
        webView.setJsCallback(new JsCallback() {
            @Override
            public void callJs(String name, JSONObject params, JsInvoker invoker) {
                WebAction action = "oralCalculateSubmitAnswer".equals(name) ? submit : new DefaultAction();
                try {
                    action.onAction(activity, params, invoker);
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // The client is taken from the shadow and called directly, so no page is ever loaded.
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Uri.encode percent-encodes the JSON so that its braces, quotes and commas survive as one
        // query value.
        assertTrue(client.shouldOverrideUrlLoading(webView, "hybrid://oralCalculateSubmitAnswer?data="
                + Uri.encode("{\"answer\":[3,5],\"index\":2}")));
        // The list prints its single entry inside brackets, so the entry is "3,5@2": the answer
        // array arrived as "3,5" and the index as 2.
        assertEquals("[3,5@2]", submitted.toString());

        // The data %7B%7D decodes to an empty object; DefaultAction answers through the callback
        // named in the URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "hybrid://default?data=%7B%7D&callback=onAnswer"));
        // The reply wraps the result JSON in a call to onAnswer, followed by void(0).
        assertEquals("javascript:onAnswer({\"callResult\":false});void(0);", shadowOf(webView).getLastLoadedUrl());

        // Returning false leaves ordinary web URLs for the WebView to load itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/page"));
    }

    @Test
    public void onlyActionsThatTakeResultsAreQueuedAndGetTheHostsResult() {
        // The view is built on a ZybBaseActivity, the activity type that onActivityResult
        // receives.
        ZybBaseActivity activity = Robolectric.buildActivity(ZybBaseActivity.class).setup().get();
        HybridWebView webView = new HybridWebView(activity);
        final List<Integer> results = new ArrayList<Integer>();
        WebAction resultAction = new WebAction() {
            @Override
            public void onAction(Activity activity, JSONObject params, JsInvoker jsInvoker) {
            }

            @Override
            public void onActivityResult(ZybBaseActivity activity, WebView webView, int requestCode, int resultCode, Intent data) {
                results.add(requestCode);
            }
        };
        // The field name is used as spelled. It is false for DefaultAction and true for an action
        // that overrides onActivityResult.
        assertFalse(new DefaultAction().isNeedOnActiviyResult);
        assertTrue(resultAction.isNeedOnActiviyResult);

        // Nothing is queued yet, so the result is reported as not handled.
        assertFalse(webView.handleActivityResult(7, Activity.RESULT_OK, null));
        webView.addActivityResultAction(resultAction);
        assertTrue(webView.handleActivityResult(7, Activity.RESULT_OK, null));
        assertEquals("[7]", results.toString());
        // The queue is emptied after dispatch, so each queued action gets one result only.
        assertTrue(webView.getActivityResultActions().isEmpty());
    }
}
