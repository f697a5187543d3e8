/*
 * Keeps the settings of an alert dialog (title, icon, message, custom view, list and up to three
 * buttons) and later builds the dialog's views from them. Setters only store values until
 * setupContent loads the layout; setupViews then finds the views and fills them in this order:
 * scroll content or list, buttons, title, custom panel, and last the list adapter. Once views
 * exist, setTitle, setMessage, setIcon and setIconResId also update the view they affect, but
 * button texts, the custom view and the custom title only take effect if set before setup. Every
 * button click goes through one shared listener, which sends that button's stored Message and then
 * posts a MSG_DISMISS_DIALOG message to the ButtonHandler made in the constructor.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.homework.common.ui.display.DisplayUtils;
import com.dradenor.lib.DrawableResources;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;

/**
 * AlertDialog控制类
 */
public class AlertController {

    /**
     * Passed as the obj of every dismiss message, and dismissed directly by the close icons.
     */
    final DialogInterface dialog;
    private final Context context;
    private final Window window;
    private CharSequence title;
    private CharSequence message;

    private View customView;
    private boolean hasCustomPadding = false;
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;

    /**
     * -1 means no icon resource was set; a positive value is a drawable id, and 0 asks for the
     * icon to be hidden.
     */
    private int iconResId = -1;
    private Drawable iconDrawable;

    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private ScrollView scrollView;

    protected boolean skipSkin;

    /**
     * When non-null and there is no message, this list takes the scroll view's place in the
     * content panel; checkedItem -1 means no item is checked.
     */
    ListView listView;
    ListAdapter listAdapter;
    int checkedItem = -1;

    private CharSequence positiveButtonText;
    TextView positiveButton;
    Message positiveMessage;

    private CharSequence negativeButtonText;
    TextView negativeButton;
    Message negativeMessage;

    private CharSequence neutralButtonText;
    TextView neutralButton;
    Message neutralMessage;

    private View customTitleView;

    Handler handler;

    /**
     * Used by arrangeViews as the padding-top flag of the custom panel.
     */
    private boolean customPanelFlag;

    /**
     * notifyPositive / notifyNegative 指示点击对应按钮并回调后是否关闭dialog
     *
     * true 关闭dialog
     * false 不关闭dialog
     */
    boolean notifyPositive = true;
    boolean notifyNegative = true;

    public void setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
    }

    /**
     * Run after the dialog is dismissed from the list close icon, and called with a null view.
     */
    View.OnClickListener closeListener;

    public void setNotifyPositive(boolean notify){
        this.notifyPositive = notify;
    }

    public void setNotifyNegative(boolean notify){
        this.notifyNegative = notify;
    }

    /**
     * Shared by all three buttons. Worked case: a positive click with positiveMessage set sends a
     * copy of that message, then posts a dismiss only if notifyPositive is true. A positive click
     * with no message falls to the last branch and always dismisses, whatever notifyPositive says.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message m = null;
            if (view == positiveButton && positiveMessage != null) {
                // A copy is sent because a Message handed to its target is recycled after it is
                // handled, and the stored one must still work on the next click.
                m = Message.obtain(positiveMessage);
            } else if (view == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (view == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }

            if (m != null) {
                m.sendToTarget();
            }

            // The click message goes out first, so when both target the same handler, the click is
            // handled before the dismiss.
            if (view == positiveButton && positiveMessage != null) {
                if(notifyPositive) {
                    handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
                }
            } else if (view == negativeButton && negativeMessage != null) {
                if(notifyNegative){
                    handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
                }
            } else {
                handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
            }
        }
    };

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        // One handler per dialog; setButton builds the listener messages on it, and it receives
        // the dismiss messages.
        handler = new ButtonHandler(di);
        skipSkin = false;
    }

    /**
     * Depth-first search that visits children from last to first and stops at the first view that
     * reports it can be a text editor.
     */
    static boolean containsTextEditor(View view) {
        if (view.onCheckIsTextEditor()) {
            return true;
        }

        if (!(view instanceof ViewGroup)) {
            return false;
        }

        ViewGroup vg = (ViewGroup) view;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            View child = vg.getChildAt(i);
            if (containsTextEditor(child)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Call once, before the views are used, for example from the dialog's onCreate. Window
     * features must be requested before setContentView, or the framework throws.
     */
    public void setupContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // If nothing in the dialog can take text, FLAG_ALT_FOCUSABLE_IM keeps the window from
        // taking the input method.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setContentView(LayoutResources.common_alert_dialog_custom);
        // The custom view gets attached here, so calling this a second time would try to add an
        // already attached view, and addView throws on that.
        setupViews();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // titleView is only looked up if a text title existed at setup, so a title first set after
        // setup on a dialog built without one is never shown.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setIcon(Drawable icon) {
        iconDrawable = icon;
        // A null drawable is stored but leaves any image already shown.
        if ((iconView != null) && (iconDrawable != null)) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * When set before setup, this view replaces the text title, and the title text view is hidden.
     */
    public void setCustomTitleView(View view) {
        customTitleView = view;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        // If the message was null at setup, messageView was hidden and removed from the scroll
        // view, so text set later stays invisible.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Set the view to display in the dialog.
     */
    public void setCustomView(View view) {
        customView = view;
        // Clears the flag so padding from an earlier setCustomViewWithPadding call is not applied
        // to the new view.
        hasCustomPadding = false;
    }

    /**
     * Set the view to display in the dialog along with the padding used around
     * the view.
     */
    public void setCustomViewWithPadding(View view, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        customView = view;
        hasCustomPadding = true;
        customPaddingLeft = paddingLeft;
        customPaddingTop = paddingTop;
        customPaddingRight = paddingRight;
        customPaddingBottom = paddingBottom;
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // With no explicit message, the listener becomes the obj of a handler message whose what
        // is the button constant. If both are null, clicking the button only dismisses.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveButtonText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeButtonText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralButtonText = text;
                neutralMessage = msg;
                break;

            default:
                // Any value other than the three DialogInterface button constants is rejected with
                // IllegalArgumentException.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    public void setIconResId(int resId) {
        iconResId = resId;
        // Before setup only the id is stored. After setup a positive id sets the image, 0 hides
        // the icon, and a negative id changes nothing.
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconResId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 自定义面板标记
     *
     * 默认是false
     */
    public void setCustomPanelFlag(boolean customPanelFlag) {
        this.customPanelFlag = customPanelFlag;
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Lets the message scroll view take arrow and paging keys first. It returns false before
        // setup, when scrollView is still null.
        return (scrollView != null && scrollView.executeKeyEvent(event));
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        return (scrollView != null && scrollView.executeKeyEvent(event));
    }

    View getPanelWrapper() {
        // Returns null before the layout has been set on the window.
        return window == null ? null : window.findViewById(IdResources.iknow_alert_dialog_panel_wrapper);
    }

    void setTitleIcon(int resId, View.OnClickListener listener) {
        // Needs setupContent to have run, since the icon view is used with no null check.
        final ImageView titleIcon = (ImageView)window.findViewById(IdResources.iknow_alert_dialog_title_icon);
        if (resId != 0) {
            titleIcon.setVisibility(View.VISIBLE);
            titleIcon.setImageResource(resId);
            titleIcon.setOnClickListener(listener);
        } else {
            titleIcon.setVisibility(View.GONE);
        }
    }

    void setTitleRightIcon(int resId, View.OnClickListener listener) {
        final ImageView titleRightIcon = (ImageView) window.findViewById(IdResources.iknow_alert_dialog_title_right_icon);
        if (resId != 0) {
            titleRightIcon.setVisibility(View.VISIBLE);
            titleRightIcon.setImageResource(resId);
            // With no listener given, clicking the right icon dismisses the dialog.
            if (listener != null)
                titleRightIcon.setOnClickListener(listener);
            else
                titleRightIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
        } else {
            titleRightIcon.setVisibility(View.GONE);
        }
    }

    void setTitleTemplatePadding(boolean hasTitle) {
        View title = window.findViewById(IdResources.iknow_alert_dialog_title_template);
        // Without a title the template gets 30dp top padding and the divider line is hidden. With
        // a title it gets 20dp and the divider is shown.
        if(!hasTitle) {
            title.setPadding(title.getPaddingLeft(), DisplayUtils.dp2px(30), title.getPaddingRight(), title.getPaddingBottom());
            window.findViewById(IdResources.common_alert_dialog_title_line).setVisibility(View.GONE);
        } else {
            title.setPadding(title.getPaddingLeft(), DisplayUtils.dp2px(20), title.getPaddingRight(), title.getPaddingBottom());
            window.findViewById(IdResources.common_alert_dialog_title_line).setVisibility(View.VISIBLE);
        }
    }

    void setButtonPanelOrientation(int orientation) {
        LinearLayout buttonPanel = (LinearLayout)window.findViewById(IdResources.iknow_alert_dialog_button_panel);
        // orientation takes LinearLayout.HORIZONTAL or VERTICAL. The call does nothing if the
        // layout has no button panel.
        if(buttonPanel != null) {
            buttonPanel.setOrientation(orientation);
        }
    }

    private void setupViews() {
        final ViewGroup contentPanel = (ViewGroup) window.findViewById(IdResources.iknow_alert_dialog_content_scroll_view_panel);
        // This runs first because it may swap the scroll view for the list or hide the content
        // panel, and the padding check below reads that visibility.
        setupScrollContent(contentPanel);

        boolean hasButtons = setupButtons();

        RelativeLayout title_template = (RelativeLayout) window.findViewById(IdResources.iknow_alert_dialog_title_template);
        boolean hasTitle = setupTitle(title_template);

        // With no title, a visible content panel gets 25dp top padding so the message does not sit
        // against the top edge.
        if (!hasTitle) {
            View scrollWrap = window.findViewById(IdResources.iknow_alert_dialog_content_scroll_view_panel);
            if (scrollWrap.getVisibility() == View.VISIBLE) {
                scrollWrap.setPadding(scrollWrap.getPaddingLeft(), DisplayUtils.dp2px(25),
                        scrollWrap.getPaddingRight(), scrollWrap.getPaddingBottom());
            }
        }
        View buttonPanel = window.findViewById(IdResources.iknow_alert_dialog_button_panel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
        }
        final FrameLayout customPanel = (FrameLayout) window.findViewById(IdResources.iknow_alert_dialog_custom_panel);
        if (customView != null) {
            customPanel.setVisibility(View.VISIBLE);
            FrameLayout custom = (FrameLayout) window.findViewById(IdResources.iknow_alert_dialog_custom_content);
            // Keeps the custom view's own layout params when it has them, and otherwise uses
            // match-parent width and wrap-content height.
            ViewGroup.LayoutParams layoutParams = customView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            custom.addView(customView, layoutParams);
            if (hasCustomPadding) {
                custom.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
            }
            // With a list present, the custom panel's weight is set to 0 so the list's content
            // panel, which has weight 1, takes the spare height. The cast assumes the custom panel
            // sits in a LinearLayout.
            if(listView != null) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customPanel.getLayoutParams();
                params.weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        // Passes null for the unused TypedArray.
        arrangeViews(title_template, contentPanel, customPanel, hasButtons, null, hasTitle, buttonPanel);
    }

    /**
     * Returns false only when there is no custom title view and the title text is null or empty;
     * in that case the whole template is hidden.
     */
    private boolean setupTitle(RelativeLayout title_template) {
        boolean hasTitle = true;
        if (customTitleView != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            title_template.addView(customTitleView, lp);
            window.findViewById(IdResources.iknow_alert_dialog_title_text).setVisibility(View.GONE);
        } else {
            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            iconView = (ImageView) window.findViewById(IdResources.iknow_alert_dialog_title_icon);
            if (hasTextTitle) {
                titleView = (TextView) window.findViewById(IdResources.iknow_alert_dialog_title_text);
                titleView.setText(title);
                // Icon choice: a positive resource id wins, then a set drawable. Only an id of
                // exactly 0 hides the icon. With the default -1 and no drawable, the layout's own
                // icon state is kept.
                if (iconResId > 0) {
                    iconView.setImageResource(iconResId);
                } else if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                } else if (iconResId == 0) {
                    // The title text takes over the icon view's padding before the icon is hidden.
                    titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(), iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                window.findViewById(IdResources.iknow_alert_dialog_title_template).setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                hasTitle = false;
            }
        }
        return hasTitle;
    }

    /**
     * Only a null message counts as absent. An empty string keeps the message view, but with no
     * text.
     */
    private void setupScrollContent(ViewGroup contentPanel) {
        scrollView = (ScrollView) window.findViewById(IdResources.iknow_alert_dialog_content_scroll_view);
        scrollView.setFocusable(false);

        messageView = (TextView) window.findViewById(IdResources.iknow_alert_dialog_content_message);
        if (messageView == null) {
            return;
        }
        // Example: with message null and no list, the message view is hidden, removed, and the
        // whole content panel is set to GONE.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);

            if (listView != null) {
                // 没有消息文本时用ListView替换滚动内容区
                contentPanel.removeView(scrollView);
                contentPanel.addView(listView, new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

                // Zero height with weight 1 makes the list panel fill the height left over by the
                // other panels.
                contentPanel.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
                setupListCloseButton();
            } else {
                contentPanel.setVisibility(View.GONE);
            }
        }
    }

    void refreshListView() {
        // Only redoes the close button when the list has actually been placed in the layout.
        if (listView != null && listView.getParent() != null)
            setupListCloseButton();
    }

    private void setupListCloseButton() {
        setupCloseButton(closeListener);
    }

    /**
     * Hides the title divider and uses the no-title top padding, then shows the close icon.
     * Clicking it dismisses first and then calls the listener with a null view.
     */
    private void setupCloseButton(final View.OnClickListener listener) {
        setTitleTemplatePadding(false);

        setTitleRightIcon(DrawableResources.scrape_card_close_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                    listener.onClick(null);
            }
        });
        // Adds 15dp bottom padding to the list.
        if (listView != null)
            listView.setPadding(0, 0, 0, DisplayUtils.dp2px(15));
    }

    /**
     * Each button gets the shared listener even when hidden. Each one whose text is non-empty is
     * shown and sets its bit. Example: only negative text gives a mask of 2, so this returns true;
     * with no texts the mask is 0 and the button panel is hidden.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = (TextView) window.findViewById(IdResources.iknow_alert_dialog_button1);
        positiveButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(positiveButtonText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (TextView) window.findViewById(IdResources.iknow_alert_dialog_button2);
        negativeButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(negativeButtonText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (TextView) window.findViewById(IdResources.iknow_alert_dialog_button3);
        neutralButton.setOnClickListener(buttonClickListener);
        if (TextUtils.isEmpty(neutralButtonText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralButtonText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        return whichButtons != 0;
    }

    private void arrangeViews(RelativeLayout title_template, View contentPanel, View customPanel,
                              boolean hasButtons, TypedArray a, boolean hasTitle,
                              View buttonPanel) {
        // All the possible sub-panels
        final int bodyPanelCnt = 4;
        final View[] subPanels = new View[bodyPanelCnt];
        boolean[] paddingTopFlags = new boolean[bodyPanelCnt];
        int nextIndex = 0;
        if (hasTitle) {
            subPanels[nextIndex++] = title_template;
            paddingTopFlags[nextIndex - 1] = false;
        }

        subPanels[nextIndex++] = contentPanel.getVisibility() == View.GONE ? null : contentPanel;
        paddingTopFlags[nextIndex - 1] = listView != null;
        if (customPanel != null) {
            subPanels[nextIndex++] = customPanel;
            paddingTopFlags[nextIndex - 1] = customPanelFlag;
        }

        if (hasButtons) {
            subPanels[nextIndex++] = buttonPanel;
            paddingTopFlags[nextIndex - 1] = true;
        }

        boolean hasTopPanel = false;
        boolean hasButtonPanel = false;
        View lastTopPanel = null;
        View lastPanel = null;
        for (int j = 0; j < subPanels.length; ++j) {
            View curPanel = subPanels[j];
            if (curPanel == null) {
                continue;
            }
            if (lastPanel != null) {
                if (hasTopPanel || hasButtonPanel) {
                    lastTopPanel = lastPanel;
                }
                hasButtonPanel = false;
                hasTopPanel = hasButtonPanel;
            }
            lastPanel = curPanel;
            hasButtonPanel |= paddingTopFlags[j];
        }

        // The adapter is set only after layout is done. A checkedItem of 2, for example, marks row
        // 2 checked and scrolls to it; the default -1 skips this.
        if (listView != null) {
            if (listAdapter != null) {
                listView.setAdapter(listAdapter);
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
        }
    }
}
