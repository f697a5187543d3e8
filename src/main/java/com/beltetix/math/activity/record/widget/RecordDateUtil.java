/*
 * Groups server record items into DateGroups by creation day, using a month-and-day label.
 */
package com.beltetix.math.activity.record.widget;

import com.beltetix.math.common.net.model.v1.RecordList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordDateUtil {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");

    /**
     * Starts a new group whenever an item's label differs from the previous item's, so only
     * adjacent items share a group. For example, labels A, A, B, A give three groups of 2, 1 and 1
     * items.
     */
    public static List<DateGroup> groupByDate(List<RecordList.ListItem> items) {
        List<DateGroup> result = new ArrayList<DateGroup>();
        String date = "";
        DateGroup group = new DateGroup();
        for (RecordList.ListItem item : items) {
            String newDate = formatDate(item.createTime);
            if (!date.equals(newDate)) {
                group = new DateGroup();
                result.add(group);
                group.setDate(formatDate(item.createTime));

            }
            group.getItems().add(new RecordItem(item, item.thumbnail, item.sid));
            date = newDate;
        }

        return result;
    }

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }
}
