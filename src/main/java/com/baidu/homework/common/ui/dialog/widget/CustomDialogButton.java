/*
 * A text button for dialogs that shrinks to 0.9 scale and dims to 0.6 alpha while pressed, and
 * sends every click through its own onClick. setOnClickListener only stores the caller's listener,
 * because initView has already registered the button itself as the view's real click listener. On
 * each click, the DismissCallback runs first, but only when setDismissOnClick(true) was called and
 * a callback was set; the stored listener runs after it.
 */
package com.baidu.homework.common.ui.dialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.base.DismissCallback;
import com.baidu.homework.game.pve.widget.MagicTextView;

public class CustomDialogButton extends MagicTextView implements View.OnClickListener {

    private boolean pressEffectEnabled;
    private float pressedScale;

    private OnClickListener clickListener;
    private boolean dismissOnClick;

    private DismissCallback dismissCallback;

    public CustomDialogButton(Context context) {
        this(context, null);
    }

    public CustomDialogButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDialogButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        pressedScale = 0.9f;
        pressEffectEnabled = true;
        // clicks always go through onClick so the dismiss callback runs before the user listener
        super.setOnClickListener(this);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Both the pressed and released states are written on every change, so a release always
        // restores alpha and scale to 1.
        if (pressEffectEnabled) {
            if (pressed) {
                setAlpha(0.6f);
                applyScale(pressedScale);
            } else {
                setAlpha(1f);
                applyScale(1f);
            }
        }
    }

    private void applyScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (isDismissOnClick()) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public boolean isDismissOnClick() {
        return dismissOnClick;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Returns true whether or not a callback is set; the result is ignored by onClick.
     */
    boolean dismiss() {
        if (dismissCallback != null) {
            dismissCallback.call();
        }
        return true;
    }
}
