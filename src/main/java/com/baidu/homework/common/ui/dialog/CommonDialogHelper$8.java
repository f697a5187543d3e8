/*
 * Translates a clicked position into a value from the captured list: position 2 with items [5, 9,
 * 14] reports 14 to the wrapped listener. The list must hold Integers and cover every clickable
 * position, or the cast or get throws.
 */
package com.baidu.homework.common.ui.dialog;

import java.util.List;

class CommonDialogHelper$8 implements ItemClickListener {

    CommonDialogHelper$8(CommonDialogHelper dialogHelper, ItemClickListener itemClickListener, List list) {
        this.dialogHelper = dialogHelper;
        this.itemClickListener = itemClickListener;
        this.items = list;
    }

    final CommonDialogHelper dialogHelper;
    final ItemClickListener itemClickListener;
    final List items;

    @Override
    public void onItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick((Integer) items.get(position));
        }
    }
}
