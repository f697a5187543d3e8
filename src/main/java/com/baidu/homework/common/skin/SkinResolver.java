/*
 * Looks up drawables, colors and color state lists by resource name, preferring a skin version
 * over the caller's resource id. Each lookup first unwraps the caller's context to find a
 * BaseSkinActivity. If that activity names a skin, the name with the skin appended is searched in
 * the app's own resources. Otherwise, or when nothing is found there, the plain name is searched
 * in the skin Resources and package given at construction, unless those are the app's own
 * resources object. Found ids go into a 30-entry LRU cache shared by all three lookups. Every miss
 * or NotFoundException falls back to the given resource id.
 */
package com.baidu.homework.common.skin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.baidu.homework.common.skin.base.BaseSkinActivity;

public class SkinResolver {
    /**
     * Package that plain-name skin lookups search in. It defaults to the construction context's
     * package when none is given.
     */
    private String skinPackage;
    private Resources skinResources;
    private Context context;
    /**
     * Maps names to resource ids. Drawables use the bare name, the other lookups prefix "color:"
     * or "colorStateList:", and per-activity skin names use the suffixed name with no prefix. As a
     * result, all three lookups share the suffixed keys.
     */
    private LruCache<String, Integer> idCache;

    public SkinResolver(Context context, Resources skinRes, String pkg) {
        this.skinResources = skinRes;
        this.context = context;
        if (TextUtils.isEmpty(pkg)) {
            this.skinPackage = context.getPackageName();
        } else {
            this.skinPackage = pkg;
        }
        // Holds at most 30 ids. An evicted id is simply looked up again by name the next time.
        idCache = new LruCache<String, Integer>(30);
    }


    /**
     * Returns the skin drawable when one is found, otherwise the drawable for resid.
     */
    public Drawable getDrawable(Context context, String name, int resid) {
        return resolveDrawable(context, name, resid).getDrawable();
    }

    /**
     * get resolved drawable, may from app or skin data package.
     */
    public ResolvedDrawable resolveDrawable(Context context, String name, int resid) {
        // The app's own resources and package, used for per-activity skins and for every fallback
        // to resid.
        Resources res = this.context.getResources();
        String pkg = this.context.getPackageName();
        Context finalContext = context;
        // Walks down ContextWrapper layers until a BaseSkinActivity is reached or the chain ends,
        // so a wrapped context still finds its activity.
        while (finalContext instanceof ContextWrapper && !(finalContext instanceof BaseSkinActivity)) {
            finalContext = ((ContextWrapper) finalContext).getBaseContext();
        }
        String skinname = null;
        if (finalContext != null && finalContext instanceof BaseSkinActivity) {
            skinname = ((BaseSkinActivity) finalContext).getSkinName();
        }
        //独立皮膚
        if (!TextUtils.isEmpty(skinname)) {
            // Example: name "bg_title" with skin name "_night" looks for "bg_title_night" as a
            // drawable, then a color, then a mipmap, all in the app package.
            String newName = name + skinname;
            try {
                Integer skinResId = idCache.get(newName);
                if (skinResId != null) {
                    return ResolvedDrawable.ofSkin(res.getDrawable(skinResId));
                } else {
                    skinResId = res.getIdentifier(newName, "drawable", pkg);
                    if (skinResId == 0) {
                        skinResId = res.getIdentifier(newName, "color", pkg);
                    }
                    if (skinResId == 0) {
                        skinResId = res.getIdentifier(newName, "mipmap", pkg);
                    }
                    if (skinResId != 0) {
                        idCache.put(newName, skinResId);
                        return ResolvedDrawable.ofSkin(res.getDrawable(skinResId));
                    }
                }
            } catch (Resources.NotFoundException ignore) {
                // A cached or found id whose resource cannot be loaded throws NotFoundException
                // and falls back to resid.
                return ResolvedDrawable.ofFallback(res.getDrawable(resid));
            }
            // no skin-specific resource: continue with the plain name
        }
        // When the skin resources are the same object as the app's, there is no separate skin
        // package to search, so resid is used directly.
        if (res == skinResources) {
            return ResolvedDrawable.ofFallback(skinResources.getDrawable(resid));
        }

        // Drawable ids are cached under the bare name, so they do not collide with the prefixed
        // color keys.
        Integer skinResId = idCache.get(name);
        try {
            if (skinResId != null) {
                return ResolvedDrawable.ofSkin(skinResources.getDrawable(skinResId));
            } else {
                skinResId = skinResources.getIdentifier(name, "drawable", skinPackage);
                if (skinResId == 0) {
                    skinResId = skinResources.getIdentifier(name, "color", skinPackage);
                }
                if (skinResId == 0) {
                    skinResId = skinResources.getIdentifier(name, "mipmap", skinPackage);
                }
                if (skinResId == 0) {
                    // No drawable, color or mipmap of that name exists in the skin package, so the
                    // app's resid is used.
                    return ResolvedDrawable.ofFallback(res.getDrawable(resid));
                } else {
                    idCache.put(name, skinResId);
                    return ResolvedDrawable.ofSkin(skinResources.getDrawable(skinResId));
                }
            }
        } catch (Resources.NotFoundException ignore) {
            return ResolvedDrawable.ofFallback(res.getDrawable(resid));
        }
    }

    /**
     * Same two-stage lookup as resolveDrawable but only for color resources, returning a color
     * int. Plain-name ids are cached under "color:" plus the name.
     */
    public int getColor(Context context, String name, int resid) {
        Resources res = this.context.getResources();
        String pkg = this.context.getPackageName();
        Context finalContext = context;
        while (finalContext instanceof ContextWrapper && !(finalContext instanceof BaseSkinActivity)) {
            finalContext = ((ContextWrapper) finalContext).getBaseContext();
        }
        String skinname = null;
        if (finalContext != null && finalContext instanceof BaseSkinActivity) {
            skinname = ((BaseSkinActivity) finalContext).getSkinName();
        }
        //独立皮膚
        if (!TextUtils.isEmpty(skinname)) {
            String newName = name + skinname;
            try {
                Integer skinResId = idCache.get(newName);
                if (skinResId != null) {
                    // This suffixed key may hold an id cached by resolveDrawable or
                    // getColorStateList, since those keys carry no prefix.
                    return res.getColor(skinResId);
                } else {
                    skinResId = res.getIdentifier(newName, "color", pkg);
                    if (skinResId != 0) {
                        idCache.put(newName, skinResId);
                        return res.getColor(skinResId);
                    }
                }
            } catch (Resources.NotFoundException ignore) {
                // A suffixed id that cannot be read as a color ends the lookup with resid rather
                // than trying the skin package.
                return res.getColor(resid);
            }
            // no skin-specific resource: continue with the plain name
        }
        if (res == skinResources) {
            return skinResources.getColor(resid);
        }

        Integer skinResId = idCache.get("color:" + name);
        try {
            if (skinResId != null) {
                return skinResources.getColor(skinResId);
            } else {
                skinResId = skinResources.getIdentifier(name, "color", skinPackage);
                if (skinResId == 0) {
                    // No color of that name in the skin package, so the app's color for resid is
                    // returned.
                    return res.getColor(resid);
                } else {
                    idCache.put("color:" + name, skinResId);
                    return skinResources.getColor(skinResId);
                }
            }
        } catch (Resources.NotFoundException ignore) {
            return res.getColor(resid);
        }
    }

    /**
     * Same two-stage lookup for color state lists, trying color and then drawable resources in
     * each stage. Plain-name ids are cached under "colorStateList:" plus the name.
     */
    public ColorStateList getColorStateList(Context context, String name, int resid) {
        Resources res = this.context.getResources();
        String pkg = this.context.getPackageName();
        Context finalContext = context;
        while (finalContext instanceof ContextWrapper && !(finalContext instanceof BaseSkinActivity)) {
            finalContext = ((ContextWrapper) finalContext).getBaseContext();
        }
        String skinname = null;
        if (finalContext != null && finalContext instanceof BaseSkinActivity) {
            skinname = ((BaseSkinActivity) finalContext).getSkinName();
        }
        //独立皮膚
        if (!TextUtils.isEmpty(skinname)) {
            String newName = name + skinname;
            try {
                Integer skinResId = idCache.get(newName);
                if (skinResId != null) {
                    return res.getColorStateList(skinResId);
                } else {
                    skinResId = res.getIdentifier(newName, "color", pkg);
                    if (skinResId == 0) {
                        skinResId = res.getIdentifier(newName, "drawable", pkg);
                    }
                    if (skinResId != 0) {
                        idCache.put(newName, skinResId);
                        return res.getColorStateList(skinResId);
                    }
                }
            } catch (Resources.NotFoundException ignore) {
                return res.getColorStateList(resid);
            }
            // no skin-specific resource: continue with the plain name
        }
        if (res == skinResources) {
            return skinResources.getColorStateList(resid);
        }

        Integer skinResId = idCache.get("colorStateList:" + name);
        try {
            if (skinResId != null) {
                return skinResources.getColorStateList(skinResId);
            } else {
                skinResId = skinResources.getIdentifier(name, "color", skinPackage);
                if (skinResId == 0) {
                    skinResId = skinResources.getIdentifier(name, "drawable", skinPackage);
                }
                if (skinResId == 0) {
                    // Neither a color nor a drawable of that name exists in the skin package, so
                    // the state list for resid comes from the app.
                    return res.getColorStateList(resid);
                } else {
                    idCache.put("colorStateList:" + name, skinResId);
                    return skinResources.getColorStateList(skinResId);
                }
            }
        } catch (Resources.NotFoundException ignore) {
            return res.getColorStateList(resid);
        }
    }

    /**
     * Returns the construction context's resources, not the skin resources.
     */
    public Resources getResources() {
        return context.getResources();
    }
}
