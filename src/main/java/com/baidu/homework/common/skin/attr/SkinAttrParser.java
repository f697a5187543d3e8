package com.baidu.homework.common.skin.attr;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.homework.common.skin.SkinManager;
import com.baidu.homework.common.skin.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the skinnable android: attributes of a view (those of StyleableResources.skin) that refer
 * to a resource.
 */
public class SkinAttrParser {
    private static final int[] COMPOUND_ATTRS = {android.R.attr.drawableLeft, android.R.attr.drawableTop,
            android.R.attr.drawableRight, android.R.attr.drawableBottom};
    private static final int[] SKIN_ATTRS = {android.R.attr.background, android.R.attr.src,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.drawableLeft,
            android.R.attr.drawableTop, android.R.attr.drawableRight, android.R.attr.drawableBottom,
            android.R.attr.divider, android.R.attr.childDivider, android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable, android.R.attr.thumb};

    public static List<SkinAttr> parse(AttributeSet attrs, Context context, View view) {
        List<SkinAttr> list = new ArrayList<SkinAttr>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int attr = attrs.getAttributeNameResource(i);
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0 && indexOf(SKIN_ATTRS, attr) >= 0) {
                list.add(new ResourceAttr(attr, resId));
            }
        }
        return list;
    }

    private static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private static class ResourceAttr extends SkinAttr {
        private final int attr;
        private final int resId;

        ResourceAttr(int attr, int resId) {
            this.attr = attr;
            this.resId = resId;
        }

        @Override
        public void onApplySkin(View view, boolean isDay) {
            Context context = view.getContext();
            int compound = indexOf(COMPOUND_ATTRS, attr);
            if (attr == android.R.attr.background) {
                view.setBackgroundDrawable(SkinUtils.getDrawable(context, resId, isDay));
            } else if (attr == android.R.attr.src && view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(SkinUtils.getDrawable(context, resId, isDay));
            } else if (attr == android.R.attr.textColor && view instanceof TextView) {
                ((TextView) view).setTextColor(getColors(context, isDay));
            } else if (attr == android.R.attr.textColorHint && view instanceof TextView) {
                ((TextView) view).setHintTextColor(getColors(context, isDay));
            } else if (compound >= 0 && view instanceof TextView) {
                TextView textView = (TextView) view;
                Drawable[] drawables = textView.getCompoundDrawables();
                drawables[compound] = SkinUtils.getDrawable(context, resId, isDay);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
            } else if (attr == android.R.attr.divider && view instanceof ListView) {
                ListView listView = (ListView) view;
                int height = listView.getDividerHeight();
                listView.setDivider(SkinUtils.getDrawable(context, resId, isDay));
                listView.setDividerHeight(height);
            } else if (attr == android.R.attr.childDivider && view instanceof ExpandableListView) {
                ((ExpandableListView) view).setChildDivider(SkinUtils.getDrawable(context, resId, isDay));
            } else if (attr == android.R.attr.indeterminateDrawable && view instanceof ProgressBar) {
                ((ProgressBar) view).setIndeterminateDrawable(SkinUtils.getDrawable(context, resId, isDay));
            } else if (attr == android.R.attr.progressDrawable && view instanceof ProgressBar) {
                ((ProgressBar) view).setProgressDrawable(SkinUtils.getDrawable(context, resId, isDay));
            } else if (attr == android.R.attr.thumb && view instanceof AbsSeekBar) {
                ((AbsSeekBar) view).setThumb(SkinUtils.getDrawable(context, resId, isDay));
            }
        }

        private ColorStateList getColors(Context context, boolean skin) {
            if (!skin) {
                return context.getResources().getColorStateList(resId);
            }
            String entryName = context.getResources().getResourceEntryName(resId);
            return SkinManager.getInstance().getProvider().getResolver().getColorStateList(context, entryName, resId);
        }
    }
}
