/*
 * Requests a fresh token for the device's cuid. On success it stores the response's data in
 * NetConfig.token, which createTask then adds to every anti-spam request.
 */
package com.baidu.homework.common.net.core;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.net.model.v1.InitToken;
import com.baidu.homework.config.NetConfig;

/**
 * Fetches a new anti-spam token for this device; flagged requests send it from then on.
 */
public class AntiSpam {
    public static void refreshSign() {
        Net.request(AppContext.getContext(), InitToken.Input.buildInput(AppContext.getCuid()),
                new ResponseListener<InitToken>() {
                    @Override
                    public void onResponse(InitToken response) {
                        // No error listener is passed, so failures go unreported, and a null
                        // response keeps the old token.
                        if (response != null) {
                            NetConfig.token = response.data;
                        }
                    }
                }, null);
    }
}
