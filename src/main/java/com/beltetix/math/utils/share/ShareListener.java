package com.beltetix.math.utils.share;

public interface ShareListener {
    /**
     * WeChatShare passes false when sharing is unavailable and true when registerApp fails or the
     * image cannot be sent.
     */
    public void onResult(boolean isUninstalled);
    public void onSent();
}
