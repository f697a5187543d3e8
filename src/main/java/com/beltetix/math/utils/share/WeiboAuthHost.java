package com.beltetix.math.utils.share;

/**
 * Implemented by activities that must receive the auth object before its flow starts.
 */
public interface WeiboAuthHost {
    void onAuthReady(com.sina.weibo.sdk.a.a.a_2 weiboAuth);
}
