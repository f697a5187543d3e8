package com.baidu.homework.adapter;

/**
 * Marker for the row holders that ViewHolderAdapter keeps in each row view's tag.
 */
public interface ViewHolder {
}
