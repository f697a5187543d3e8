/*
 * Relays a web page's request to share text on Weibo and reports the outcome back to the page.
 * When the request JSON has "content", that text goes to WeiboShareHelper.share. Its completion
 * callback builds a reply with status, message and the shared content, then calls the page's
 * JsInvoker on the UI thread. Without "content" nothing is shared and the page never gets a reply.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.share.ShareResult;
import com.beltetix.math.utils.share.WeiboShareHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboShareAction extends WebAction {
  JsInvoker callback;
  String shareContent;

  @Override
  public void onAction(final Activity activity, JSONObject object, final JsInvoker callback)
      throws JSONException {

    if (object.has("content")) {
      shareContent = object.getString("content");
      // The reply below reads this field rather than the parameter, so the invoker stored by the
      // latest onAction is the one that receives it.
      this.callback = callback;

      WeiboShareHelper helper = new WeiboShareHelper();
      helper.share(activity, shareContent, null, new Callback<ShareResult>() {
        @Override
        public void callback(final ShareResult result) {

          String state = WeiboShareHelper.tellResult(activity, result);

          try {
            final JSONObject cboj = new JSONObject();
            cboj.put("status", state);
            cboj.put("message", result.getMessage());
            cboj.put("content", shareContent);

            // The share result may arrive off the main thread, so the JavaScript call is posted to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                WeiboShareAction.this.callback.callFunction(cboj);
              }
            });
          } catch (Exception e) {
            // If building the reply fails, the trace is printed and the page gets no reply.
            e.printStackTrace();
          }
        }
      });
    }
  }
}
