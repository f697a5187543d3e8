/*
 * Callback that receives a verification code taken from an SMS, together with that message's
 * timestamp in milliseconds.
 */
package com.beltetix.math.utils;

public interface SmsCodeListener {
    public void onSmsReceived(String smsCode, long timeMillis);
}
