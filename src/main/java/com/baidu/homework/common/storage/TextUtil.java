package com.baidu.homework.common.storage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

public class TextUtil {
    /** The numbers in a line of text, which RecordPicAdapter shows in bold. */
    public static final Pattern HIGHLIGHT_PATTERN = Pattern.compile("\\d+");

    /**
     * URL-encodes text as UTF-8 (application/x-www-form-urlencoded); null gives "".
     * The practice report's "upload" parameter is the round summary as JSON
     * ({"total":..,"right":..,"rightCombo":..,"totalTime":..}) encoded once here by
     * QuestionsController before the request adds its own form encoding, so the server decodes
     * that parameter's value once more to read the JSON.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
