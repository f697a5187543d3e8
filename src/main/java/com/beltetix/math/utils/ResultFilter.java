package com.beltetix.math.utils;

/**
 * Every parsed answer passes through filter before its listener gets it. The app changes no
 * answer, so each one is handed on as it is; reset follows a new anti-spam sign and has nothing
 * kept to drop.
 */
public class ResultFilter {
    private static final ResultFilter INSTANCE = new ResultFilter();

    private ResultFilter() {
    }

    public static ResultFilter getInstance() {
        return INSTANCE;
    }

    public <T> T filter(T result) {
        return result;
    }

    public void reset() {
    }
}
