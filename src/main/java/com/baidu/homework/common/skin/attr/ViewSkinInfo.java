package com.baidu.homework.common.skin.attr;

import android.view.View;

import java.util.List;

/**
 * The skin attributes registered for one view.
 */
public class ViewSkinInfo {
    private View view;
    private List<SkinAttr> attrs;

    public ViewSkinInfo(View view, List<SkinAttr> attrs) {
        this.view = view;
        this.attrs = attrs;
    }

    public void addAttrs(List<SkinAttr> list) {
        attrs.addAll(list);
    }

    public void addAttr(SkinAttr attr) {
        attrs.add(attr);
    }

    public void clearAttrs() {
        attrs.clear();
    }
}
