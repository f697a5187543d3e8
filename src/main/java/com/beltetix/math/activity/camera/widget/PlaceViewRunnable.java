/*
 * Positions a view inside its parent, once both are measured, by setting translation and rotation.
 * The view is pinned to one edge at the given margin and centred along that edge. Without reverse,
 * 0 degrees puts it at the bottom, 90 at the left, 180 at the top and 270 at the right. Reverse
 * swaps bottom with top and left with right. Any other angle uses the 0-degree placement, and
 * offsets assume the view's layout position is the parent's top-left corner.
 */
package com.beltetix.math.activity.camera.widget;

import android.view.View;
import android.view.ViewGroup;

final class PlaceViewRunnable implements Runnable {
    final View view;
    final boolean reverse;
    final float rotation;
    final int margin;
    final boolean visible;

    PlaceViewRunnable(View view1, boolean reverse1, float rotation1, int margin1, boolean visible1) {
        view = view1;
        reverse = reverse1;
        rotation = rotation1;
        margin = margin1;
        visible = visible1;
    }

    public void run() {
        ViewGroup parentView = (ViewGroup)view.getParent();
        int ww = parentView.getMeasuredWidth();
        int wh = parentView.getMeasuredHeight();
        int vw = view.getMeasuredWidth();
        int vh = view.getMeasuredHeight();
        int x;
        int y;
        if(reverse) {
            if(rotation == 0.0F) {
                x = (ww - vw) / 2;
                y = margin;
            } else if(rotation == 90.0F) {
                x = ww - vw / 2 - margin - vh / 2;
                y = (wh - vh) / 2;
            } else if(rotation == 180.0F) {
                x = (ww - vw) / 2;
                y = wh - margin - vh;
            } else if(rotation == 270.0F) {
                // At 90 or 270 degrees the rotated view's visible width is vh, so x is shifted by
                // half the difference of vw and vh. With vw 300, vh 100 and margin 20, x = -150 +
                // 20 + 50 = -80, which puts the visible left edge at 20.
                x = -vw / 2 + margin + vh / 2;
                y = (wh - vh) / 2;
            } else {
                x = (ww - vw) / 2;
                y = margin;
            }
        } else if(rotation == 0.0F) {
        	x = (ww - vw) / 2;
        	y = wh - margin - vh;
        } else if(rotation == 90.0F) {
        	x = -vw / 2 + margin + vh / 2;
        	y = (wh - vh) / 2;
        } else if(rotation == 180.0F) {
        	x = (ww - vw) / 2;
        	y = margin;
        } else if(rotation == 270.0F) {
        	x = ww - vw / 2 - margin - vh / 2;
        	y = (wh - vh) / 2;
        } else {
        	x = (ww - vw) / 2;
        	y = wh - margin - vh;
        }

        view.setTranslationX(x);
        view.setTranslationY(y);
        view.setRotation(rotation);
        if (visible)
        	view.setVisibility(0);
    }
}
