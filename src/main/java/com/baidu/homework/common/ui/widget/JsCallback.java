package com.baidu.homework.common.ui.widget;

import org.json.JSONObject;

/**
 * 接收到JS事件的回调
 */
public interface JsCallback {
    /**
     *
     * @param functionName js方法名
     * @param param 向js传递的参数
     * @param jsInvoker 执行回调方法
     */
    void callJs(String functionName, JSONObject param, JsInvoker jsInvoker);
}
