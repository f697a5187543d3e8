/*
 * An adapter base that reuses row views. A new row is inflated from layoutRes, gets a holder from
 * createViewHolder and stores that holder in the view's tag, while a recycled row reads the tag
 * back. In both cases bindView then fills the holder with the item at that position.
 */
package com.baidu.homework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Inflates layoutRes for each new row, keeps the holder from createViewHolder in the row's tag and
 * binds getItem(position) to it.
 */
public abstract class ViewHolderAdapter<T, H extends ViewHolder> extends BaseAdapter {

    protected Context context;
    private int layoutRes;

    public ViewHolderAdapter(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    protected abstract H createViewHolder(View view, int position);

    protected abstract void bindView(int position, H holder, T item);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            holder = createViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            // The cast depends on recycled views coming from this adapter, because only the
            // inflate branch sets the tag.
            holder = (H) convertView.getTag();
        }
        bindView(position, holder, (T) getItem(position));
        return convertView;
    }
}
