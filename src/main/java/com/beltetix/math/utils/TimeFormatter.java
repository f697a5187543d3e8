package com.beltetix.math.utils;

public class TimeFormatter {
    /**
     * 将秒转成xx'xx〞的格式
     */
    public static String formatSeconds(long seconds) {
        // Whole minutes plus a remainder that is not zero-padded, e.g. 125 gives 2'5" and 45 gives
        // 45".
        long minutes = seconds / 60;
        long remainSeconds = seconds % 60;
        StringBuilder str = new StringBuilder();
        if (minutes > 0) {
            str.append(minutes).append("'");
        }
        str.append(remainSeconds).append("\"");

        return str.toString();
    }

    public static String formatSecondsFraction(double seconds) {
        // Fractional seconds keep one decimal, e.g. 75.4 gives 1'15.4"; the decimal separator
        // follows the default locale. Rounding to the tenth first keeps 59.96 from showing as 60.0".
        seconds = Math.round(seconds * 10) / 10.0;
        long minutes = (long) (seconds / 60);
        double remainSeconds = seconds % 60;
        StringBuilder str = new StringBuilder();
        if (minutes > 0) {
            str.append(minutes).append("'");
        }
        str.append(String.format("%.1f", remainSeconds)).append("\"");

        return str.toString();
    }
}
