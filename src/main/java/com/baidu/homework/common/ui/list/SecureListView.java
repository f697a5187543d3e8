/*
 * A ListView whose two accessibility hooks catch any Exception thrown by the ListView
 * implementation. They print its stack trace and continue, so such an exception does not propagate
 * to the caller. Errors are not caught.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ListView;

/**
 * ListView that swallows exceptions thrown while building accessibility info.
 */
public class SecureListView extends ListView {

    public SecureListView(Context context) {
        super(context);
    }

    public SecureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        try {
            super.onInitializeAccessibilityNodeInfo(info);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo() {
        try {
            return super.createAccessibilityNodeInfo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
