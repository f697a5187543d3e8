/*
 * Creates views during inflation when the framework does not, reads skin attributes from each
 * view's XML, and records and applies them per view. onCreateView passes unknown tags to
 * createViewFromTag, which resolves a class name and has createView build the view through a
 * cached (Context, AttributeSet) constructor. The parsed attributes then go to applySkin, which
 * stores them in viewSkinMap and applies each one. Each view that passes through applySkin is
 * tagged under IdResources.view_use_skin with the useSkin flag, which SkinUtils.isViewUseSkin
 * reads back. The activity registers with the SkinManager provider in onCreate, and unregisters
 * and drops the view map in onDestroy.
 */
package com.baidu.homework.common.skin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.homework.common.skin.SkinManager;
import com.baidu.homework.common.skin.attr.SkinAttr;
import com.baidu.homework.common.skin.attr.SkinAttrParser;
import com.baidu.homework.common.skin.attr.ViewSkinInfo;
import com.baidu.homework.common.skin.listener.Skinnable;
import com.dradenor.lib.IdResources;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理换肤的Activity
 */
public class BaseSkinActivity extends FragmentActivity implements Skinnable {

    /**
     * Parameter types of the two-argument View constructor; createView looks constructors up by
     * exactly this signature.
     */
    private static final Class<?>[] CONSTRUCTOR_ARGS_TYPES = new Class[]{Context.class, AttributeSet.class};
    /**
     * Static, so it is shared by all activities. It is keyed by the tag name as written (for
     * example "TextView", not "android.widget.TextView"), so each class is looked up by reflection
     * once per process.
     */
    private static final Map<String, Constructor<? extends View>> CONSTRUCTOR_CACHE = new ArrayMap<String, Constructor<? extends View>>();

    /**
     * Reused argument array for newInstance. createViewFromTag fills it before each creation and
     * empties it afterwards, so it does not keep the context alive.
     */
    private final Object[] constructorArgs = new Object[2];
    /**
     * Keeps each skinned view with its attributes until onDestroy clears it; the entries hold
     * strong references to the views.
     */
    private Map<View, ViewSkinInfo> viewSkinMap = new HashMap<View, ViewSkinInfo>();

    private boolean useSkin = false;

    public boolean getUseSkin() {
        return useSkin;
    }

    public String getSkinName() {
        return null;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attributeSet) {
        // FragmentActivity handles fragment tags here and returns null for other tags, which this
        // method then builds itself.
        View result = super.onCreateView(name, context, attributeSet);
        if (result == null) {
            result = createViewFromTag(context, name, attributeSet);
            if (result == null) {
                // Returning null lets the inflater create the view by its own rules.
                return null;
            }
            List<SkinAttr> list = SkinAttrParser.parse(attributeSet, context, result);
            // A view without skin attributes is still tagged, but it is not put into viewSkinMap.
            if (list.isEmpty()) {
                result.setTag(IdResources.view_use_skin, this.useSkin);
                return result;
            }
            applySkin(result, list);
        }
        return result;
    }

    /**
     * Creates and stores an empty entry on the first lookup, so it never returns null.
     */
    private ViewSkinInfo getSkinInfo(View view) {
        ViewSkinInfo skinInfo = viewSkinMap.get(view);
        if (skinInfo == null) {
            skinInfo = new ViewSkinInfo(view, new ArrayList<SkinAttr>());
            viewSkinMap.put(view, skinInfo);
        }

        return skinInfo;
    }

    public void applySkin(View view, List<SkinAttr> skinAttrList) {
        // The tag is set before the empty check, so even a view with no attributes records the
        // current flag.
        view.setTag(IdResources.view_use_skin, this.useSkin);
        if (skinAttrList.size() == 0) {
            return;
        }

        // Attributes are recorded before they are applied. Each one is applied in its own try, so
        // one failing attribute does not stop the rest.
        getSkinInfo(view).addAttrs(skinAttrList);
        for (SkinAttr attr : skinAttrList) {
            try {
                attr.apply(view, this.useSkin);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single-attribute form: a null attribute still updates the tag but records nothing.
     */
    public void applySkin(View view, SkinAttr skinAttr) {
        view.setTag(IdResources.view_use_skin, this.useSkin);
        if (skinAttr == null) {
            return;
        }

        getSkinInfo(view).addAttr(skinAttr);
        try {
            skinAttr.apply(view, this.useSkin);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeSkin(View view) {
        if (view == null) {
            return;
        }
        // For a view that was never registered, this adds an empty entry. The view is then tagged
        // false, so isViewUseSkin reports it as not skinned.
        ViewSkinInfo skinInfo = getSkinInfo(view);
        if (skinInfo == null) {
            return;
        }
        view.setTag(IdResources.view_use_skin, false);
        skinInfo.clearAttrs();
    }

    private View createViewFromTag(Context context, String name, AttributeSet attrs) {
        View view;

        // A <view class="..."> element names its real class in the class attribute. If that
        // attribute is missing, name becomes null, and the NullPointerException below is caught
        // and yields null.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            constructorArgs[0] = context;
            constructorArgs[1] = attrs;

            // A name without a dot is a framework class: "View" becomes android.view.View and
            // anything else, such as "TextView", becomes android.widget.TextView. A dotted name is
            // loaded as written.
            if (-1 == name.indexOf('.')) {
                if (name.equals("View")) {
                    view = createView(context, name, "android.view.");
                } else {
                    view = createView(context, name, "android.widget.");
                }
            } else {
                view = createView(context, name, (String) null);
            }
        } catch (Exception e) {
            return null;
        } finally {
            constructorArgs[0] = null;
            constructorArgs[1] = null;
        }

        return view;
    }

    private View createView(Context context, String name, String prefix) {
        Constructor<? extends View> constructor = CONSTRUCTOR_CACHE.get(name);
        View view = null;
        try {
            if (constructor == null) {
                // A class that is missing, is not a View, or lacks a public (Context,
                // AttributeSet) constructor ends in the empty catch. The method then returns null
                // and nothing is cached.
                Class<?> clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + name) : name);
                constructor = clazz.asSubclass(View.class)
                        .getConstructor(CONSTRUCTOR_ARGS_TYPES);
                CONSTRUCTOR_CACHE.put(name, constructor);
            }
            constructor.setAccessible(true);
            view = constructor.newInstance(constructorArgs);
        } catch (Exception e) {
        }

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration made here is undone in onDestroy.
        SkinManager.getInstance().getProvider().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().getProvider().removeListener(this);
        // Clearing drops the references to this activity's views once it is destroyed.
        viewSkinMap.clear();
    }
}
