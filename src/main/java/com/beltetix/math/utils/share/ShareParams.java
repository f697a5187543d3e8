/*
 * Mutable holder of share inputs; every setter returns this so calls can be chained.
 * ShareHelper.share() reads it and may rewrite imageFile, thumbFile, imageUrl and dialogTitle.
 * Because of that, a reused instance keeps the substituted files and the default image URL.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;

import java.io.File;

public class ShareParams {
    Activity activity;
    /**
     * A WeChat timeline share treats this exact default title as "no title" and swaps in the
     * summary.
     */
    String title = "课业助理";
    String summary = "";
    String url = "";
    String imageUrl = "";
    String subtitle = "";
    File imageFile;
    File thumbFile;
    /**
     * -1 means no thumbnail resource; share() copies a resource only when the value is greater
     * than 0.
     */
    int thumbResId = -1;
    CharSequence dialogTitle = "";
    @Deprecated
    String source = "";
    String statSource = "";
    String weiboText = "";
    private boolean enabled = true;

    /**
     * Defaults to sending the image file rather than a webpage.
     */
    ShareChannel channel = ShareChannel.SHARE;

    public ShareParams setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareParams setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public ShareParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ShareParams setStatSource(String statSource) {
        this.statSource = statSource;
        return this;
    }

    public ShareParams setChannel(ShareChannel channel) {
        this.channel = channel;
        return this;
    }

    public ShareParams setThumbResId(int thumbResId) {
        this.thumbResId = thumbResId;
        return this;
    }

    /**
     * setContext, setText, setImageId and setIconResId only forward to other setters.
     */
    public ShareParams setContext(Activity activity) {
        return setActivity(activity);
    }

    public ShareParams setText(String text) {
        return setSummary(text);
    }

    public ShareParams setWeiboText(String weiboText) {
        this.weiboText = weiboText;
        return this;
    }

    public ShareParams setOrigin(String origin) {
        this.source = origin;
        return this;
    }

    /**
     * Sets the thumbnail resource, not imageFile; no setter here assigns imageFile.
     */
    public ShareParams setImageId(int imageId) {
        return setThumbResId(imageId);
    }

    public ShareParams setIconResId(int iconResId) {
        return setThumbResId(iconResId);
    }
}
