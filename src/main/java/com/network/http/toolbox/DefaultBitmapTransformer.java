package com.network.http.toolbox;

import android.graphics.Bitmap;

/**
 * Shows the decoded bitmap as it is.
 */
public class DefaultBitmapTransformer extends BitmapTransformer {
    @Override
    public Bitmap transform(Bitmap source) {
        return source;
    }
}
