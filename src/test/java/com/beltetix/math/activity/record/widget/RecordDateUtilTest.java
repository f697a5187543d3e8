/*
 * Checks that RecordDateUtil.groupByDate groups only neighbouring records of the same day, so a
 * record of a day already seen earlier in the list starts a new group.
 */
package com.beltetix.math.activity.record.widget;

import static org.junit.Assert.assertEquals;

import com.beltetix.math.common.net.model.v1.RecordList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordDateUtilTest {

    /**
     * Builds a record whose createTime is the given day and hour of March in the local time zone;
     * Calendar.set leaves the milliseconds as they were, which does not change the day.
     */
    private static RecordList.ListItem item(String sid, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        RecordList.ListItem item = new RecordList.ListItem();
        item.sid = sid;
        item.createTime = calendar.getTimeInMillis();
        return item;
    }

    @Test
    public void groupsOnlyNeighbouringRecordsOfTheSameDay() {
        List<RecordList.ListItem> items = new ArrayList<>();
        items.add(item("a", 5, 10));
        items.add(item("b", 5, 9));
        items.add(item("c", 4, 12));
        items.add(item("d", 5, 8));

        // The input runs a, b on the 5th, c on the 4th, then d on the 5th again.
        List<DateGroup> groups = RecordDateUtil.groupByDate(items);

        // a and b form the first group and c the second, and d starts a third because its
        // neighbour c is on another day.
        assertEquals(3, groups.size());
        assertEquals("3月5日", groups.get(0).getDate());
        assertEquals(2, groups.get(0).getItems().size());
        // Records keep their input order inside a group, so b comes second after a.
        assertEquals("b", groups.get(0).getItems().get(1).recordId);
        assertEquals("3月4日", groups.get(1).getDate());
        assertEquals("d", groups.get(2).getItems().get(0).recordId);
    }
}
