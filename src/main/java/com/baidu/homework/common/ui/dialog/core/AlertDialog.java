/*
 * A Dialog whose content, key handling and buttons are handled by an AlertController built in the
 * constructor on the dialog's own window. onCreate runs the controller's setupContent, so views
 * only exist after the first show. When a DialogConfig is set, show applies its gravity and then
 * calls the config's apply. For a touchable config, show also moves the panel to the bottom, gives
 * it a skinned round-top background and slides it up; dismiss then slides it down before the real
 * dismiss.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.baidu.homework.common.skin.attr.SkinAttr;
import com.baidu.homework.common.skin.base.BaseSkinActivity;
import com.baidu.homework.common.skin.util.SkinUtils;
import com.dradenor.lib.DrawableResources;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.StyleResources;

/**
 * 基于AlertController的AlertDialog，布局和按钮逻辑由AlertController处理
 */
public class AlertDialog extends Dialog implements DialogInterface {
    AlertController controller;

    /**
     * When null, show and dismiss behave like a plain Dialog.
     */
    private DialogConfig params;

    private Context context;

    /**
     * Construct an AlertDialog that uses an explicit theme.
     *
     * @param context     The parent context.
     * @param themeResId  The resource ID of the theme against which to inflate
     *                    this dialog.
     */
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Dialog creates its window in its constructor, so getWindow is already valid here.
        controller = new AlertController(context, this, getWindow());
        this.context = context;
    }

    /**
     * Construct an AlertDialog that uses the default alert dialog theme.
     *
     * @param context The parent context.
     */
    protected AlertDialog(Context context) {
        this (context, StyleResources.common_alert_dialog_theme);
    }

    /**
     * 保存AlertDialog控制参数
     */
    public void setParams(DialogConfig params) {
        this.params = params;
    }

    /**
     * Passing false keeps the dialog open after a positive click that has a stored message.
     */
    public void setPositiveNotify(boolean notify){
        if(controller != null){
            controller.setNotifyPositive(notify);
        }
    }

    public void setNegativeNotify(boolean notify){
        if(controller != null){
            controller.setNotifyNegative(notify);
        }
    }

    /**
     * 显示
     */
    @Override
    public void show(){
        // super.show comes first because the first show runs onCreate, and only then does
        // getPanelWrapper return a view.
        super.show();
        if (params != null) {
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            windowParams.gravity = params.gravity;
            if (params.isTouchable()) {
                // 底部弹出：设置圆角背景并从底部滑入
                final View view = controller.getPanelWrapper();
                if(view != null){
                    if(context instanceof BaseSkinActivity){
                        ((BaseSkinActivity)context).applySkin(view, new SkinAttr() {
                            @Override
                            public void onApplySkin(View v, boolean isDay) {
                                Drawable drawable = SkinUtils.getDrawable(getContext(),
                                        DrawableResources.skin_common_alert_dialog_shape_t_round, isDay);
                                view.setBackgroundDrawable(drawable);
                            }
                        });
                    }
                    // A touchable config always overrides the configured gravity with BOTTOM.
                    windowParams.gravity = Gravity.BOTTOM;
                    // Runs once, before the first draw, when the measured height is known. The
                    // panel starts one full height below and animates back to 0. Returning false
                    // cancels this frame, so the panel is never drawn at its final spot first.
                    view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            int top = view.getMeasuredHeight();
                            view.setTranslationY(top);
                            view.animate().translationY(0).setListener(null).start();
                            return false;
                        }
                    });
                }
            }

            // Gravity changes only take effect once the attributes are written back to the window.
            getWindow().setAttributes(windowParams);

            final View view = controller.getPanelWrapper();
            if(view != null && context instanceof BaseSkinActivity){
                BaseSkinActivity s = (BaseSkinActivity) context;
                // With skinned false, skin handling is removed from the panel, title, divider,
                // message and all three buttons.
                if(!params.skinned){
                    // skinned=false , 清除所有皮肤
                    s.removeSkin(view);
                    s.removeSkin(view.findViewById(IdResources.iknow_alert_dialog_title_text));
                    s.removeSkin(view.findViewById(IdResources.common_alert_dialog_title_line));
                    s.removeSkin(view.findViewById(IdResources.iknow_alert_dialog_content_message));
                    s.removeSkin(view.findViewById(IdResources.iknow_alert_dialog_button1));
                    s.removeSkin(view.findViewById(IdResources.iknow_alert_dialog_button2));
                    s.removeSkin(view.findViewById(IdResources.iknow_alert_dialog_button3));
                }
            }
            if (controller != null) {
                // Runs last, after gravity and skin changes.
                params.apply(controller, controller.getPanelWrapper());
            }
        }
    }

    /**
     * Sets the config and, on a dialog already showing, applies it at once.
     */
    public void applyConfig(DialogConfig config) {
        setParams(config);
        if (isShowing()) {
            // When the dialog is not showing, the config is only stored and is applied by the next
            // show. Here only the config's apply runs, not the gravity or animation steps.
            config.apply(controller, controller.getPanelWrapper());
        }
    }

    /**
     * 底部弹出时先播放下滑动画再关闭，否则直接关闭
     */
    @Override
    public void dismiss(){
        View view = controller.getPanelWrapper();
        // Dismisses at once, catching and printing any exception, unless a touchable config is set
        // and the panel exists.
        if (params == null || !params.isTouchable() || view == null) {
            try {
                super.dismiss();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try{
            // Slides the panel down by its height. Until the animation ends the dialog still
            // counts as showing, and each further dismiss call starts a new animation.
            view.animate().translationY(view.getHeight()).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Calls Dialog.dismiss directly, so this override is not entered again and
                        // no second animation starts.
                        AlertDialog.super.dismiss();
                    } catch (Exception e) {
                        // intentionally IGNORED.
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets both the window title and the controller's title view.
        super.setTitle(title);
        controller.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        controller.setMessage(message);
    }

    /**
     * 填充自定义View。
     */
    public void setCustomView(View view) {
        controller.setCustomView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.setupContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the controller's scroll view first and reach Dialog only if it does not
        // use them.
        if (controller.dispatchKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (controller.dispatchKeyUp(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 如果要修改背景色，该方法应该在构造方法和{@link #show()}后使用。
     */
    public void setPanelBackgroundColor(int color) {
        // Throws before the first show, because the panel view does not exist yet.
        findViewById(IdResources.iknow_alert_dialog_panel_wrapper).setBackgroundColor(color);
    }

}
