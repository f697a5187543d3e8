package com.baidu.homework.common.skin.attr;

import android.view.View;

/**
 * One skinnable property of a view, set again from skin or plain resources.
 */
public abstract class SkinAttr {

    public void apply(View view, boolean useSkin) {
        onApplySkin(view, useSkin);
    }

    public abstract void onApplySkin(View view, boolean isDay);
}
