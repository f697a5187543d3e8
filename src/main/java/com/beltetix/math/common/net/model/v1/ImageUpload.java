package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * Upload result: pid starts empty and both sizes start at 0.
 */
public class ImageUpload implements Serializable {
    public String pid = "";               // 图片 pid

    public int width = 0;                // 图片 width

    public int height = 0;               // 图片 height

} // class ImageUpload end.
