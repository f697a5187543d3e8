/*
 * A horizontal row of image views, inflated from a layout, in which the first count views show the
 * selected drawable and the rest show the normal one. Spacing, both drawables and the starting
 * count come from XML attributes, and setCount redraws the row later.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jztyzybs.math.R;

public class PencilImageListLayout extends LinearLayout {
    private ImageView[] dots;
    private int count;
    private int normalResId;
    private int selectedResId;
    private int spacing;

    public PencilImageListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index in styleable order (spacing, normal drawable, selected
        // drawable, count), and each defaults to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pencil_image_list);
        if (a != null) {
            this.spacing = a.getDimensionPixelSize(0, 0);
            this.normalResId = a.getResourceId(1, 0);
            this.selectedResId = a.getResourceId(2, 0);
            this.count = a.getInt(3, 0);
            a.recycle();
        }
        initDots();
    }

    public PencilImageListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PencilImageListLayout(Context context) {
        this(context, null);
    }

    private void initDots() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.pencil_image_list_layout, this, true);
        // Every child of the inflated layout is cast to ImageView, so the layout must contain only
        // ImageViews.
        this.dots = new ImageView[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            this.dots[i] = (ImageView) getChildAt(i);
            this.dots[i].setImageResource(i < this.count ? this.selectedResId : this.normalResId);
            // Spacing becomes left padding on every view but the first.
            if (i != 0 && this.spacing > 0) {
                this.dots[i].setPadding(this.spacing, 0, 0, 0);
            }
        }
    }

    public void setCount(int num) {
        // An unchanged count skips the redraw. With five views and count 3, views 0 to 2 show
        // selected and views 3 and 4 normal; a count of 0 or below shows all normal.
        if (this.count != num) {
            this.count = num;
            for (int i = 0; i < this.dots.length; i++) {
                if (i < this.count) {
                    this.dots[i].setImageResource(this.selectedResId);
                } else {
                    this.dots[i].setImageResource(this.normalResId);
                }
            }
        }
    }
}
