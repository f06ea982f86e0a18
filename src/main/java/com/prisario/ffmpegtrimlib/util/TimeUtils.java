package com.prisario.ffmpegtrimlib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats media times given in milliseconds for the trim and convert screens.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Formats a length with a date pattern, read in UTC so that it is not shifted by the time zone.
     * For example 75300 with "mm:ss.S" gives "01:15.3".
     */
    public static String format(long timeMs, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMs));
    }

    /**
     * "mm:ss" below an hour, "hh:mm:ss" from an hour on.
     */
    public static String formatDuration(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }
}
