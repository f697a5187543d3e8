/*
 * Binds one tag to android.util.Log calls. debug and the error form that takes a throwable format
 * their text, while log, logTagged and the plain error pass the text through unchanged.
 */
package com.baidu.homework.common.log;

import android.util.Log;

/**
 * A named logger over android.util.Log; messages with arguments are formatted with String.format.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void log(String message) {
        Log.i(tag, message);
    }

    public void logTagged(String subTag, Object[] args) {
        Log.i(tag, subTag + ": " + android.text.TextUtils.join(" ", args));
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void error(Throwable t, String format, Object... args) {
        Log.e(tag, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        // Formats only when arguments are given, so a message with a lone percent sign and no
        // arguments is logged as it is instead of throwing.
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
