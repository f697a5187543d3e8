/*
 * When the SMS provider changes, it queries for unread messages from the last minute that contain
 * a fixed keyword and have an id above the last one handled. It takes the first such message that
 * holds a 4-to-6 digit run and passes that run to every listener of the owning monitor. It then
 * saves the message's id in preferences so that later changes skip it.
 */
package com.beltetix.math.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.baidu.homework.common.storage.PreferenceUtils;
import com.beltetix.math.user.UserPreference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SmsObserver extends ContentObserver {
    final SmsCodeMonitor manager;

    public SmsObserver(SmsCodeMonitor manager, Handler handler) {
        super(handler);
        this.manager = manager;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // This is the id of the last message whose code was delivered, and the query only accepts
        // larger ids.
        long lastSmsId = PreferenceUtils.getLong(UserPreference.VERIFY_SMS_ID);

        ContentResolver cr = manager.context.getContentResolver();

        String[] projection = new String[] {"_id", "date", "body"};

        Cursor cur = null;
        try {
            // Results are sorted newest first, so the loop delivers the code from the most recent
            // qualifying message.
            cur = cr.query(SmsCodeMonitor.SMS_URI, projection, " read = 0 AND date > ? AND body LIKE ? AND _id > ?",
                    new String[] {String.valueOf(System.currentTimeMillis() - 60 * 1000), "%作业帮%", "" + lastSmsId},
                    "_id desc");
            if (null == cur) {
                return;
            }

            while (cur.moveToNext()) {
                // The current time is kept as a fallback if the date column doesn't parse as a
                // number.
                long date = System.currentTimeMillis();
                try {
                    date = Long.parseLong(cur.getString(cur.getColumnIndex("date")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String body = cur.getString(cur.getColumnIndex("body"));

                // The pattern finds the first run of 4 to 6 digits: "code 482913" gives 482913,
                // and a body holding only "12345678" gives 123456.
                Pattern pattern = Pattern.compile("(\\d{4,6})");
                Matcher matcher = pattern.matcher(body);

                // messages without a code are skipped; the first code found is delivered
                if (!matcher.find()) {
                    continue;
                }
                String smsCode = matcher.group(1);
                for (SmsCodeListener listener : manager.listeners) {
                    listener.onSmsReceived(smsCode, date);
                }

                long id = Long.parseLong(cur.getString(cur.getColumnIndex("_id")));
                PreferenceUtils.putLong(UserPreference.VERIFY_SMS_ID, id);
                // Only one code is delivered per change, and the newer ids of any skipped messages
                // are not recorded.
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cur) {
                try {
                    cur.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
