/*
 * Shows one date row's thumbnails, each with a label or a badge chosen by mode and the record's
 * answer summary. RecordDateAdapter refills it through replaceItems and then notifies it, and
 * getView reuses cell views through PicViewHolder tags.
 */
package com.beltetix.math.activity.record.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.storage.TextUtil;
import com.jztyzybs.math.R;
import com.beltetix.math.common.net.model.v1.RecordList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class RecordPicAdapter extends BaseAdapter {

    private Context context;
    private final List<RecordItem> items = new ArrayList<RecordItem>();
    private int mode;

    public RecordPicAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Copies the items into this adapter's own list; the caller must call notifyDataSetChanged
     * afterwards, as bindGroup does.
     */
    public void replaceItems(List<RecordItem> item) {
        items.clear();
        items.addAll(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_record_pic, parent, false);
            holder = new PicViewHolder();
            holder.picture = (RecyclingImageView) convertView.findViewById(R.id.record_item_pic);
            holder.badge = (ImageView) convertView.findViewById(R.id.irp_img);
            holder.text = (TextView) convertView.findViewById(R.id.irp_text);
            convertView.setTag(holder);
        } else {
            holder = (PicViewHolder) convertView.getTag();
        }
        RecordItem picItem = items.get(position);
        String url = picItem.thumbnailUrl;
        holder.picture.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER_CROP);
        holder.picture.loadUrl(url, R.drawable.record_default_img, R.drawable.record_default_img);
        // Both markers are hidden first, because a recycled cell may still show the previous
        // record's badge or text.
        holder.badge.setVisibility(View.GONE);
        holder.text.setVisibility(View.GONE);
        // Mode 2 shows the same fixed label on every cell and ignores the summary.
        if (mode == 2) {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText("查看解析");
        } else {
            if (picItem.listItem != null && picItem.listItem.expSummary != null) {
                RecordList.ListItem.ExpSummary summary = picItem.listItem.expSummary;
                // Equal right and total counts show the badge; otherwise the label counts wrong
                // plus unknown. For example, total 10, right 7, wrong 2 and unknown 1 shows 3.
                // With no summary, both markers stay hidden.
                if (summary.right == summary.total) {
                    // all right
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.text.setVisibility(View.VISIBLE);
                    int suspect = summary.wrong + summary.unknown;
                    holder.text.setText(boldMatches("存疑 " + suspect + " 题"));
                }
            }
        }
        return convertView;
    }

    /**
     * Bolds each match of TextUtil.HIGHLIGHT_PATTERN, so which parts of the label turn bold
     * depends on that pattern; null input returns null.
     */
    static SpannableString boldMatches(String content) {
        if (content == null) {
            return null;
        }
        SpannableString spannableString = new SpannableString(content);
        Matcher matcher = TextUtil.HIGHLIGHT_PATTERN.matcher(content);
        while (matcher.find()) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

}
