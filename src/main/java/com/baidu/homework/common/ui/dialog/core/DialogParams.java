/*
 * Holds the content of one dialog and writes it into an AlertController. apply sets the title or a
 * custom title, the message, up to three buttons and the custom view, and calls createListView
 * when items, a cursor or an adapter is present. createListView picks an adapter and row layout
 * from the choice mode and the DialogConfig. It then wires click handling that reports through the
 * controller's dialog and stores the list view and adapter on the controller.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.content.DialogInterface;
import com.dradenor.lib.IdResources;
import com.dradenor.lib.LayoutResources;

public class DialogParams {
    public int iconId = 0;
    public Drawable icon;
    public CharSequence title;
    public CharSequence message;
    public boolean viewSpacingSpecified = false;

    public int viewSpacingLeft;
    public int viewSpacingTop;
    public int viewSpacingRight;
    public int viewSpacingBottom;

    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public boolean inverseBackground;
    public boolean multiChoice;
    public CharSequence[] items;
    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;
    public boolean cancelable;
    public DialogInterface.OnCancelListener onCancelListener;
    public DialogInterface.OnKeyListener onKeyListener;
    public DialogInterface.OnClickListener itemsListener;
    public DialogInterface.OnMultiChoiceClickListener multiChoiceItemsListener;

    public boolean singleChoice;
    public View view;
    public boolean[] checkedItems;
    public ListAdapter adapter;
    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Copied unchanged to the controller's checkedItem; -1 unless a caller sets it.
     */
    public int checkedItem = -1;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public View customView;
    public ListViewCallback listViewCallback;

    public DialogParams(Context context) {
        this.context = context;
        // Dialogs are cancelable unless a caller clears this field.
        this.cancelable = true;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void apply(AlertController dialog, final DialogConfig style) {
        // A custom title view replaces the title, the icon drawable and the icon resource; none of
        // them is applied while it is set.
        if (customView != null) {
            dialog.setCustomTitleView(customView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            if (iconId >= 0) {
                dialog.setIconResId(iconId);
            }
        }

        if (message != null) {
            dialog.setMessage(message);
        }

        // Each button is added only when its text is non-null; a listener given without text is
        // dropped.
        if (positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                    positiveButtonListener, null);
        }

        if (negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                    negativeButtonListener, null);
        }

        if (neutralButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
                    neutralButtonListener, null);
        }

        if (inverseBackground) {
            dialog.setCustomPanelFlag(true);
        }

        // Any one of items, cursor or adapter is enough to build the list; when several are set,
        // createListView decides which one is used.
        if (items != null || cursor != null || adapter != null) {
            createListView(dialog, style);
        }

        if (view != null) {
            if (viewSpacingSpecified) {
                dialog.setCustomViewWithPadding(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                        viewSpacingBottom);
            } else {
                dialog.setCustomView(view);
            }
        }
    }

    private void createListView(final AlertController dialog, final DialogConfig style) {
        final ListView listView = (ListView) inflater.inflate(LayoutResources.common_alert_dialog_select, null);
        ListAdapter adapter;

        // In multi-choice mode a caller-supplied adapter is ignored; the list is built from the
        // cursor if there is one, otherwise from items.
        if (multiChoice) {
            if (cursor == null) {
                adapter = new ArrayAdapter<CharSequence>(context,
                        LayoutResources.common_alert_dialog_select_item_multichoice,
                        IdResources.iknow_alert_dialog_select_item_text, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Marks each checked row again as it is drawn; checkedItems must be at
                        // least as long as items, or this index throws.
                        if (checkedItems != null) {
                            boolean isItemChecked = checkedItems[position];
                            if (isItemChecked) {
                                listView.setItemChecked(position, true);
                            }
                        }
                        return view;
                    }
                };
            } else {
                adapter = new CursorAdapter(context, cursor, false) {

                    private final int labelColumnIndex;
                    private final int checkedColumnIndex;

                    {
                        // Column indexes are resolved once, when the adapter is built;
                        // getColumnIndexOrThrow throws if labelColumn or checkedColumn is missing
                        // from the cursor.
                        final Cursor cursor = getCursor();
                        labelColumnIndex = cursor.getColumnIndexOrThrow(labelColumn);
                        checkedColumnIndex = cursor.getColumnIndexOrThrow(checkedColumn);
                    }

                    @Override
                    public void bindView(View view, Context context, Cursor cursor) {
                        ((TextView) view.findViewById(IdResources.iknow_alert_dialog_select_item_text)).setText(cursor
                                .getString(labelColumnIndex));
                        // A row counts as checked only when its checked column holds exactly 1.
                        listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumnIndex) == 1);
                    }

                    @Override
                    public View newView(Context context, Cursor cursor, ViewGroup parent) {
                        return inflater.inflate(LayoutResources.common_alert_dialog_select_item_multichoice, parent,
                                false);
                    }
                };
            }
        } else {
            // With no config or a skinned one, the plain row layout is used; singleChoice switches
            // to the single-choice layout; otherwise a config with navi hidden picks the nonavi
            // layout. For example, skinned=false and naviVisible=false give
            // no_skin_common_alert_dialog_select_nonavi_item.
            int layout = style == null || style.skinned ? LayoutResources.common_alert_dialog_select_item
                    : LayoutResources.no_skin_common_alert_dialog_select_item;
            if (singleChoice) {
                layout = style == null || style.skinned ? LayoutResources.common_alert_dialog_select_item_singlechoice
                        : LayoutResources.no_skin_common_alert_dialog_select_item_singlechoice;
            } else if (style != null && !style.isNaviVisible()) {
                layout = style.skinned ? LayoutResources.common_alert_dialog_select_nonavi_item
                        : LayoutResources.no_skin_common_alert_dialog_select_nonavi_item;
            }
            if (cursor == null) {
                // The caller's adapter takes the place of items only when there is no cursor.
                adapter = (this.adapter != null) ? this.adapter : new ArrayAdapter<CharSequence>(context, layout,
                        IdResources.iknow_alert_dialog_select_item_text, items);
            } else {
                adapter = new SimpleCursorAdapter(context, layout, cursor, new String[] {labelColumn},
                        new int[] {IdResources.iknow_alert_dialog_select_item_text});
            }
        }
        // The callback runs before the click listeners and choice mode are set below, so those
        // settings may overwrite what the callback set on the same properties.
        if (listViewCallback != null) {
            listViewCallback.onListViewCreated(listView);
        }
        // The adapter is handed to the controller rather than set on the list view here.
        dialog.listAdapter = adapter;
        dialog.checkedItem = checkedItem;

        // itemsListener takes precedence; multiChoiceItemsListener is wired only when there is no
        // plain items listener.
        if (itemsListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    itemsListener.onClick(dialog.dialog, position);
                    // Plain lists close the dialog on the first tap; single-choice lists stay open
                    // after a tap.
                    if (!singleChoice) {
                        dialog.dialog.dismiss();
                    }
                }
            });
        } else if (multiChoiceItemsListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    if (checkedItems != null) {
                        // In multiple-choice mode the list view has already toggled the row's
                        // check state when onItemClick runs, so this reads the new state and
                        // copies it into checkedItems.
                        checkedItems[position] = listView.isItemChecked(position);
                    }
                    multiChoiceItemsListener.onClick(dialog.dialog, position, listView.isItemChecked(position));
                }
            });
        }
        if (onItemSelectedListener != null) {
            listView.setOnItemSelectedListener(onItemSelectedListener);
        }

        // If both singleChoice and multiChoice are set, single choice wins here, while the adapter
        // built above is still the multi-choice one.
        if (singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (multiChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        // Assigned last, after all listeners and the choice mode are in place.
        dialog.listView = listView;
    }
}
