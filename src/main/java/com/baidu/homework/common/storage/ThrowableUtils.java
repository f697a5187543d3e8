package com.baidu.homework.common.storage;

public class ThrowableUtils {
    /**
     * The root cause of t, or t itself when it has no cause.
     */
    public static Throwable unwrap(Throwable t) {
        while (t.getCause() != null && t.getCause() != t) {
            t = t.getCause();
        }
        return t;
    }
}
