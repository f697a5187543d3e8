/*
 * Read-only pair of a share outcome status and message text, which WeiboShareHelper builds to
 * report how a share ended.
 */
package com.beltetix.math.utils.share;

public class ShareResult {
    private ShareStatus status;
    private String message;

    public ShareResult(ShareStatus status, String message) {
        this.status = status;
        this.message = message;
    }

    public ShareStatus getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }
}
