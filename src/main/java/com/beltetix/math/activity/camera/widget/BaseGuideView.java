/*
 * Base for full-screen guide overlays. Any touch stops the animation and detaches the view, and
 * each detach notifies the OnGuideDismissListener.
 */
package com.beltetix.math.activity.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.homework.common.storage.ViewUtils;

public class BaseGuideView extends FrameLayout {

    protected OnGuideDismissListener listener;

    public BaseGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from the superclass constructor, so an override runs before the subclass's own field
     * initializers, which would overwrite anything it sets.
     */
    protected void init() {
    }

    public void setListener(OnGuideDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        clearAnimation();
        ViewUtils.removeFromParent(this);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        if (listener != null) listener.onDismiss();
    }
}
