package com.baidu.homework.common.ui.display;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.storage.ViewUtils;

/**
 * Shows either the content view or one state view in the content's place in its parent; the
 * content is hidden while a state view is shown.
 */
public class ContentSwitcher {

    private View contentView;
    private View shownView;

    public ContentSwitcher(Activity activity, View contentView) {
        this.contentView = contentView;
    }

    public void showMainView() {
        ViewUtils.removeFromParent(shownView);
        shownView = null;
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * A null view changes nothing.
     */
    public void showView(View view) {
        if (view == null || view == shownView) {
            return;
        }
        ViewUtils.removeFromParent(shownView);
        ViewUtils.removeFromParent(view);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        parent.addView(view, parent.indexOfChild(contentView), contentView.getLayoutParams());
        contentView.setVisibility(View.GONE);
        shownView = view;
    }
}
