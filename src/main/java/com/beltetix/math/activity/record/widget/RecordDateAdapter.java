/*
 * Lists DateGroups as rows, each with a date label and a grid of thumbnails driven by its own
 * RecordPicAdapter. Groups arrive page by page through addGroups, which joins an incoming first
 * group onto the last row when both have the same date. A cell tap uses the grid's row tag and the
 * cell position to find the RecordItem passed to the listener.
 */
package com.beltetix.math.activity.record.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.baidu.homework.adapter.ViewHolderAdapter;
import com.jztyzybs.math.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecordDateAdapter extends ViewHolderAdapter implements AdapterView.OnItemClickListener {

    private Context context;
    private int columns;
    /**
     * A copy-on-write list, so getAllItems iterates over a snapshot.
     */
    private final List<DateGroup> groups = new CopyOnWriteArrayList<DateGroup>();

    private RecordClickListener listener;

    @Override
    protected ViewHolder createViewHolder(View convertView, int position) {
        return createHolder(convertView, position);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, Object data) {
        bindGroup(position, (DateViewHolder) holder, (DateGroup) data);
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public RecordDateAdapter(Context context, int layout, int columns
            , RecordClickListener listener) {
        super(context, layout);
        this.columns = columns;
        this.context = context;
        this.listener = listener;
    }

    /**
     * When merging, this removes the first group from the caller's list, so the list passed in is
     * changed. For example, a last row 3月1日 with 2 records, followed by incoming 3月1日 (3) and
     * 2月28日 (1), ends as 5 records in that row plus one new row.
     */
    public void addGroups(List<DateGroup> groups) {
        // 前一组与当前组的时间一样,则合并当前组
        if (this.groups.size() > 0 && groups.size() > 0) {
            DateGroup last = this.groups.get(this.groups.size() - 1);
            DateGroup current = groups.get(0);
            if (last != null && current != null
                    && last.getDate().equals(current.getDate())) {
                last.getItems().addAll(groups.remove(0).getItems());
            }
        }
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public List<RecordItem> getAllItems(){
        List<RecordItem> recordItems = new ArrayList<RecordItem>();
        if(groups != null){
            for (DateGroup group : groups) {
                List<RecordItem> items = group.getItems();
                if(items != null){
                    recordItems.addAll(items);
                }
            }
        }
        return recordItems;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled for other positions, so the tag read by onItemClick and the grid's items
     * must both be reset on every bind.
     */
    protected void bindGroup(int position, DateViewHolder holder,
                             DateGroup obj) {
        holder.dateText.setText(obj.getDate());
        RecordPicAdapter adapter = (RecordPicAdapter) holder.gridView.getAdapter();
        holder.gridView.setTag(position);
        adapter.replaceItems(obj.getItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * The constructor's columns value is passed to each RecordPicAdapter as its mode; the grid's
     * column count is set to four here.
     */
    protected DateViewHolder createHolder(View convertView, int position) {
        DateViewHolder holder = new DateViewHolder();
        holder.gridView = (GridView) convertView
                .findViewById(R.id.record_item_date_grid);
        holder.dateText = (TextView) convertView
                .findViewById(R.id.record_item_date_text);
        holder.gridView.setNumColumns(4);
        holder.gridView.setAdapter(new RecordPicAdapter(
                context, columns));
        // A transparent drawable removes the pressed highlight on cells.
        holder.gridView.setSelector(new ColorDrawable(0));
        holder.gridView.setOnItemClickListener(this);
        return holder;
    }

    /**
     * The cell position indexes the row's items, and that matches the cells because bindGroup
     * filled the grid from the same list. A NullPointerException along the way drops the tap
     * without calling the listener.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int position,
                            long arg3) {
        int listPosition = (Integer) adapter.getTag();
        try {
            if (listener != null) {
                DateGroup group = groups.get(listPosition);
                RecordItem item = group.getItems().get(position);
                listener.onRecordClick(item);
            }
        } catch (NullPointerException ex) {
        }
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }

    public DateGroup getGroup(int position) {
        return groups.get(position);
    }
}
