/*
 * Downloads a pen-stroke text file whose URL the page supplies, parses it into a JSON array and
 * hands that array back to the page. onAction validates params and starts Net.download. The
 * response listener parses the file line by line, and the error listener reports failure; both
 * answer through returnCall. returnCall builds {result, reason, noteData}, where result 0 means
 * success and 1 means failure. On success it also writes that JSON to pen.txt in the app's files
 * directory before invoking the callback.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.ui.widget.JsInvoker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownLoadPenDataWebAction extends WebAction
{
    /**
     * Key in params that holds the download address.
     */
    public static final String PEN_DATA_URL = "url";

    @Override
    public void onAction(final Activity activity, JSONObject params, final JsInvoker callback)
    {

        // When the callback is null, returnCall does nothing. So this branch sends an error only
        // when a callback exists but params are null or empty.
        if ((callback == null) || (params == null) || (params.length() == 0))
        {
            returnCall(callback, 1, null, "参数错误");
            return;
        }

        try
        {
            // getString throws JSONException when url is missing. The outer catch turns that into
            // an address-parse failure.
            final String url = params.getString(PEN_DATA_URL);
            Net.download(activity, url, new ResponseListener<File>() {
                        @Override
                        public void onResponse(File file) {
                            BufferedReader reader = null;
                            try {
                                reader = new BufferedReader(new InputStreamReader(new FileInputStream(
                                        file.getPath()), Charset.forName("UTF-8")));
                                String tmpString = null;
                                JSONArray jsonArray = new JSONArray();
                                // Each line is "ts#signo#data"
                                while ((tmpString = reader.readLine()) != null)
                                {
                                    // Lines without '#' are skipped. split drops trailing empty
                                    // pieces, so "5#1#" yields two parts and fails the length
                                    // check. "5#1#abc#x" keeps data "abc" and ignores the rest.
                                    if(!TextUtils.isEmpty(tmpString) && tmpString.indexOf("#")!=-1){
                                        String[] array = tmpString.split("#");
                                        if(array != null && array.length >= 3){
                                            JSONObject object = new JSONObject();
                                            object.put("ts", array[0]);
                                            object.put("signo", array[1]);
                                            object.put("data", array[2]);
                                            // A line whose third field is empty is left out of the
                                            // array, even though it has three parts.
                                            if(!TextUtils.isEmpty(array[2])){
                                                jsonArray.put(object);
                                            }
                                        }
                                    }
                                }

                                // An empty file, or one with no usable lines, still succeeds with
                                // an empty noteData array.
                                returnCall(callback, 0, jsonArray, "ok");
                            } catch (Exception e) {
                                // Any read or JSON error discards the partly built array and
                                // reports failure with the exception message.
                                returnCall(callback, 1, null, "笔迹数据解析失败:" + e.getMessage());
                            } finally {
                                // The reader is closed on every path. A failure while closing is
                                // ignored because the callback has already been answered.
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException ignored) {
                                    }
                                }
                            }
                        }
                    },

                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(NetException error) {
                            // A network failure is reported as result 1 with the error's message
                            // appended.
                            returnCall(callback, 1, null, "笔迹下载失败:" + error.getMessage());
                        }
                    });
        }
        catch (JSONException e)
        {
            returnCall(callback, 1, null, "笔迹地址解析失败");
        }
    }

    public void returnCall(JsInvoker callback, int result, JSONArray noteData, String reason)
    {
        if (callback != null)
            try
            {
                JSONObject json = new JSONObject();
                json.put("result", result);
                json.put("reason", reason);
                if (noteData != null) {
                    json.put("noteData", noteData);
                }
                // Only successful replies are persisted, and each one overwrites pen.txt with the
                // full reply, including noteData.
                if(result == 0){
                    FileUtils.writeString(new File(AppContext.getApplication().getFilesDir(), "pen.txt").getPath(), json.toString());
                }
                callback.callFunction(json);
            }
            catch (JSONException e)
            {
                // If building the reply fails, the page still receives an empty object instead of
                // no answer.
                callback.callFunction(new JSONObject());
            }
    }

}
