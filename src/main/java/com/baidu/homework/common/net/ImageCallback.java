package com.baidu.homework.common.net;

import android.graphics.drawable.Drawable;

/**
 * 图片加载后的回调
 */
public interface ImageCallback {

    /**
     * 当图片已经设置到控件时触发
     */
    public void onImageSet(Drawable image, RecyclingImageView imageView);

    /**
     * 当自定义资源清理时触发
     */
    public void onImageClear(RecyclingImageView imageView);

}
