/*
 * Describes the optional look of a dialog: corner icons and their listeners, background, list
 * layout choices and an entry animation. Its fields are package-private, so other classes in this
 * package read them directly. apply pushes them into an AlertController in a fixed order, with two
 * empty hooks that subclasses can override.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.view.Gravity;
import android.view.View;
import com.dradenor.lib.DrawableResources;

public class DialogConfig {
    /* pkg */ boolean backgroundDim;
    /* pkg */ int backgroundRes;
    /* pkg */ int messageGravity;
    /* pkg */ int gravity = Gravity.CENTER;
    /* pkg */ int closeButtonRes;
    /* pkg */ View.OnClickListener closeButtonListener;
    /* pkg */ int topButtonRes;
    /* pkg */ View.OnClickListener topButtonListener;
    /* pkg */ View.OnClickListener dialogListener;

    /* pkg */ boolean naviVisible = true;
    /* pkg */ boolean touchable;
    /* pkg */ boolean skinned = true;
    /* pkg */ boolean animate = false;

    public void setDialogListener(View.OnClickListener listener) {
        this.dialogListener = listener;
    }

    /**
     * Wraps the callback so that the listener passed to setCloseListener calls onBlur; a later
     * call to either overload replaces the earlier listener.
     */
    public void setDialogListener(final OnDialogListener listener) {
        this.dialogListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBlur();
            }
        };
    }

    /**
     * Also clears any earlier close listener, so the controller gets the default icon together
     * with a null listener.
     */
    public DialogConfig setDefaultCloseButton() {
        closeButtonRes = DrawableResources.scrape_card_close_selector;
        closeButtonListener = null;
        return this;
    }

    public boolean isNaviVisible() {
        return naviVisible;
    }

    public DialogConfig setNaviVisible(boolean naviVisible) {
        this.naviVisible = naviVisible;
        return this;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public DialogConfig setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public DialogConfig setSkinned(boolean skinned) {
        this.skinned = skinned;
        return this;
    }

    protected void onApply(AlertController c, View view) {
    }

    /**
     * Controller setters run first, then the background (only for a resource id above 0), then
     * onApply, the optional bounce, onAfterApply and finally refreshListView. Subclass hooks
     * therefore see an already configured controller, and the list refresh comes after them.
     */
    final void apply(AlertController c, View view) {
        c.setCloseListener(dialogListener);
        c.setTitleTemplatePadding(backgroundDim);
        c.setButtonPanelOrientation(messageGravity);
        c.setTitleIcon(topButtonRes, topButtonListener);
        c.setTitleRightIcon(closeButtonRes, closeButtonListener);
        if (backgroundRes > 0) {
            view.setBackgroundResource(backgroundRes);
        }
        onApply(c, view);
        if (animate) {
            DialogAnimator.animateBounce(view);
        }
        onAfterApply(c, view);
        c.refreshListView();
    }

    protected void onAfterApply(AlertController c, View view) {
    }
}
