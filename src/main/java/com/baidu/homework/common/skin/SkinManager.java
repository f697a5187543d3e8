/*
 * Holds the process-wide skin provider. It is created lazily, with double-checked locking, from
 * the application context on the first getInstance call.
 */
package com.baidu.homework.common.skin;

import com.baidu.homework.base.AppContext;

public class SkinManager {
    private static volatile SkinManager instance;

    SkinProvider provider;

    private SkinManager() {
        provider = new SkinProviderImpl(AppContext.getContext());
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    public SkinProvider getProvider() {
        return provider;
    }
}
