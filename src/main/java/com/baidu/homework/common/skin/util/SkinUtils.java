/*
 * Decides whether a view takes part in skinning, and loads drawables and colors either through the
 * SkinManager provider's resolver or directly from the app resources. isViewUseSkin reads the flag
 * that BaseSkinActivity stores under IdResources.view_use_skin. getDrawable uses getColor to tint
 * skinned drawables.
 */
package com.baidu.homework.common.skin.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.homework.common.skin.SkinManager;
import com.dradenor.lib.IdResources;

public class SkinUtils {

    /**
     * The skin in force for the whole app; like BaseSkinActivity.getSkinName(), none.
     */
    public static String getSkinName() {
        return null;
    }

    public static String getGrayName() {
        return "skin-gray";
    }

    public static boolean isViewUseSkin(View view) {
        boolean use = false;
        if (view != null) {
            // The per-view flag takes priority. A tag whose text is "true" (in any case) gives
            // true; false or any other text gives false.
            Object tag = view.getTag(IdResources.view_use_skin);
            if (tag != null) {
                use = Boolean.valueOf(tag.toString());
            } else {
                // Without that flag, any plain tag counts as skinned except the text "no_skin"; no
                // tag at all means not skinned.
                Object baseTag = view.getTag();
                if (baseTag != null) {
                    if (TextUtils.equals("no_skin", baseTag.toString())) {
                        use = false;
                    } else {
                        use = true;
                    }
                } else {
                    use = false;
                }
            }
        } else {
            use = false;
        }
        return use;
    }

    public static Drawable getDrawable(Context context, int id, boolean skin) {
        // -1 means no tint, because the tint is applied only for ids of 0 or more.
        return getDrawable(context, id, -1, skin);
    }

    public static Drawable getDrawable(Context context, int id, int tintColorId, boolean skin) {
        // This lookup sits outside the try, so an unknown id throws to the caller instead of
        // falling back.
        String entryName = context.getResources().getResourceEntryName(id);
        Drawable drawable;
        try {
            if (skin) {
                drawable = SkinManager.getInstance().getProvider().getResolver().getDrawable(context, entryName, id);
                if (drawable != null && tintColorId >= 0) {
                    int color = getColor(context, tintColorId, true);
                    // mutate gives this drawable its own state, so the SRC_IN filter does not
                    // spread to other users of the same resource. SRC_IN keeps the drawable's
                    // shape and replaces its color.
                    drawable = drawable.mutate();
                    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
                }
            } else {
                drawable = context.getResources().getDrawable(id);
            }
        } catch (Throwable e) {
            // Any failure in the skinned path, including a resolver error or a failed tint lookup,
            // falls back to the plain resource.
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }

    public static int getColor(Context context, int id, boolean skin) {
        int color;
        if (skin) {
            // Unlike getDrawable, this method has no fallback: resolver exceptions reach the
            // caller.
            String entryName = context.getResources().getResourceEntryName(id);
            color = SkinManager.getInstance().getProvider().getResolver().getColor(context, entryName, id);
        } else {
            color = context.getResources().getColor(id);
        }
        return color;
    }
}
