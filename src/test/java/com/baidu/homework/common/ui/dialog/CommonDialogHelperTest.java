/*
 * Exercises CommonDialogHelper on a started Robolectric activity. Each shown dialog is found
 * through ShadowDialog.getLatestDialog, and its parts through the IdResources ids. The tests cover
 * a toast that reuses one live Toast and a confirm dialog whose two buttons call the listener and
 * dismiss. They also cover a list dialog that places a ListView in the message panel, a custom
 * dialog's view and panel colour, and a single waiting dialog that a second call replaces. After
 * each click the main looper is idled, so anything the click posted runs before the assertions.
 */
package com.baidu.homework.common.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.homework.base.KeyValuePair;
import com.dradenor.lib.IdResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogHelperTest {
    private Activity activity;
    private CommonDialogHelper helper;

    /**
     * A new activity and helper for every test, so a dialog or toast from one test never leaks
     * into the next.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new CommonDialogHelper();
    }

    /**
     * Casts without checking, so a missing id or a view that is not a TextView fails here with an
     * exception, not an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void toastShowsTextInCustomViewAndReusesTheLiveToast() {
        CommonDialogHelper.showToast(activity, "网络异常", false);
        Toast toast = ShadowToast.getLatestToast();
        // The text sits in a custom toast view under common_toast_message, so it is read from that
        // view rather than the default toast text.
        assertEquals("网络异常", ((TextView) toast.getView().findViewById(IdResources.common_toast_message)).getText().toString());

        CommonDialogHelper.showToast(activity, "已保存", true);
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        assertEquals("已保存", ((TextView) toast.getView().findViewById(IdResources.common_toast_message)).getText().toString());
    }

    @Test
    public void confirmDialogShowsTextAndEachButtonReportsItself() {
        final List<String> clicks = new ArrayList<String>();
        ButtonClickListener listener = new ButtonClickListener() {
            @Override
            public void onPositiveClick() {
                clicks.add("positive");
            }

            @Override
            public void onNegativeClick() {
                clicks.add("negative");
            }
        };
        // The argument order is title, first button text, second button text, listener, and the
        // message last.
        helper.showConfirmDialog(activity, "退出", "取消", "确定", listener, "确定要退出吗？");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出", text(dialog, IdResources.iknow_alert_dialog_title_text));
        assertEquals("确定要退出吗？", text(dialog, IdResources.iknow_alert_dialog_content_message));
        assertEquals("取消", text(dialog, IdResources.iknow_alert_dialog_button1));
        assertEquals("确定", text(dialog, IdResources.iknow_alert_dialog_button2));
        // With only two button texts given, the third button is hidden.
        assertEquals(View.GONE, dialog.findViewById(IdResources.iknow_alert_dialog_button3).getVisibility());

        dialog.findViewById(IdResources.iknow_alert_dialog_button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("positive"), clicks);
        assertFalse(dialog.isShowing());

        // The first dialog has been dismissed, so a new one is shown. The same listener keeps
        // appending, which is why the list grows to two entries.
        helper.showConfirmDialog(activity, "退出", "取消", "确定", listener, "确定要退出吗？");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(IdResources.iknow_alert_dialog_button2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("positive", "negative"), clicks);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listDialogShowsItemsInPlaceOfMessageAndReportsTheChosenKey() {
        final List<Integer> chosen = new ArrayList<Integer>();
        List<KeyValuePair<Integer, String>> items = Arrays.asList(
                new KeyValuePair<Integer, String>(7, "男"), new KeyValuePair<Integer, String>(3, "女"));
        helper.showListDialog(activity, "选择性别", items, new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                chosen.add(position);
            }
        }, null, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("选择性别", text(dialog, IdResources.iknow_alert_dialog_title_text));
        // the list takes the message's place: the empty scroll view is gone from the panel
        ViewGroup contentPanel = dialog.findViewById(IdResources.iknow_alert_dialog_content_scroll_view_panel);
        // Exactly one child: the ListView has taken the panel's only slot.
        assertEquals(1, contentPanel.getChildCount());
        ListView list = (ListView) contentPanel.getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());
        // Each adapter item prints as its pair's value, the text a row shows.
        assertEquals("男", list.getAdapter().getItem(0).toString());
        assertEquals("女", list.getAdapter().getItem(1).toString());

        // Clicking position 1 reports 3, the key of the second pair, although the callback
        // parameter is named position.
        list.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(3), chosen);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void customDialogHoldsTheViewAndTakesAnOpaquePanelColour() {
        TextView custom = new TextView(activity);
        // Color.RED is fully opaque. The assertion below reads the panel wrapper's background as a
        // ColorDrawable, so any other drawable type fails at the cast.
        helper.showCustomDialog(activity, "分享", "取消", "确定", null, custom, true, true, null, Color.RED, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The custom view's direct parent is the custom content container, so the helper adds it
        // without wrapping it.
        assertSame(dialog.findViewById(IdResources.iknow_alert_dialog_custom_content), custom.getParent());
        assertEquals(Color.RED, ((ColorDrawable) dialog.findViewById(IdResources.iknow_alert_dialog_panel_wrapper).getBackground()).getColor());
    }

    @Test
    public void waitingDialogShowsDismissesAndReplacesThePreviousOne() {
        helper.showWaitingDialog(activity, "加载中...");
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(helper.isWaitingDialogShowing());
        assertEquals("加载中...", text(first, IdResources.iknow_alert_dialog_waiting_message));

        helper.showWaitingDialog(activity, "上传中...");
        assertFalse(first.isShowing());
        assertTrue(helper.isWaitingDialogShowing());

        helper.dismissWaitingDialog();
        assertFalse(helper.isWaitingDialogShowing());
        // The latest dialog is now the second waiting dialog, and dismissWaitingDialog has closed
        // it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
