/*
 * Supplies the pages of the first-run guide pager, one inflated page per image resource in
 * guideImages, and hands control back to InitGuideActivity through goToIndex. That happens when
 * the last page's button is tapped or when an image fails to load. Each page view is both added to
 * the container and returned as its key, so isViewFromObject and destroyItem work on the view
 * itself.
 */
package com.beltetix.math.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jztyzybs.math.R;

class GuidePagerAdapter extends PagerAdapter {
    final InitGuideActivity guideActivity;
    private int[] guideImages = new int[0];
    private Context context;

    public GuidePagerAdapter(InitGuideActivity initGuideActivity, Context context) {
        this.guideActivity = initGuideActivity;
        this.context = context;
    }

    public int getCount() {
        return this.guideImages.length;
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public Object instantiateItem(ViewGroup viewGroup, int position) {
        View itemView = View.inflate(this.context, R.layout.init_guide_item, null);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.init_guide_img);
        TextView textView = (TextView) itemView.findViewById(R.id.init_guide_btn);
        // The button is VISIBLE (0) only on the last page; earlier pages use INVISIBLE (4), which
        // keeps its space in the layout.
        if (position >= this.guideImages.length - 1) {
            textView.setVisibility(0);
        } else {
            textView.setVisibility(4);
        }
        // If loading the image runs out of memory, the guide is left for the index; the page is
        // still added and returned.
        try {
            imageView.setImageResource(this.guideImages[position]);
        } catch (OutOfMemoryError e) {
            this.guideActivity.goToIndex();
        }
        viewGroup.addView(itemView);
        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                guideActivity.goToIndex();
            }
        });
        return itemView;
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
        viewGroup.removeView((View) obj);
    }
}
