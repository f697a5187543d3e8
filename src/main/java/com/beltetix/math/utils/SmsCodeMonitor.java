/*
 * Watches the SMS content provider and passes extracted verification codes to registered
 * listeners. startObserving registers an SmsObserver, which reads this monitor's context and
 * listener list when messages change. stopObserving unregisters that observer.
 */
package com.beltetix.math.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class SmsCodeMonitor {
    public static Uri SMS_URI = Uri.parse("content://sms/");
    Context context;
    List<SmsCodeListener> listeners = new ArrayList<SmsCodeListener>();
    private SmsObserver observer;

    public SmsCodeMonitor(Context context) {
        // The application context is kept so that the long-lived observer does not hold an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void addListener(SmsCodeListener listener) {
        listeners.add(listener);
    }

    public synchronized void startObserving() {
        // Dropping the earlier observer first means repeated starts never leave two observers
        // registered.
        stopObserving();
        observer = new SmsObserver(this, new Handler());
        context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, observer);
    }

    public synchronized void stopObserving() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }
}
