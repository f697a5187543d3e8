/*
 * Bundled share icon: a raw resource copied for WeChat and a remote URL used for QQ.
 */
package com.beltetix.math.utils.share;

import com.jztyzybs.math.R;

public enum ShareIcon {
    LAUNCHER(R.raw.icon, "http://img.example/share/ic_launcher.png");

    public int resId;

    public String url;

    private ShareIcon(int resId, String url) {
        this.resId = resId;
        this.url = url;
    }
}
