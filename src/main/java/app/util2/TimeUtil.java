/*
 * Formats millisecond durations as mm:ss and millisecond timestamps through a per-thread cached
 * SimpleDateFormat.
 */
package app.util2;

import app.util4.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 时间格式
 * 工具类
 *  */
public abstract class TimeUtil {

    /**
     * SimpleDateFormat keeps mutable state, so each thread gets its own instance instead of
     * sharing one.
     */
    public static final ThreadLocal dateFormatCache = new ThreadLocal();
    public static long lastUpdate = 0;

    public static String formatDuration(long duration) {
        // Values up to 1 ms, including negatives, show 00:00. Any other value under one second is
        // rounded up to 00:01.
        if (duration <= 1) {
            return "00:00";
        }
        if (duration < 1000) {
            return "00:01";
        }
        // Minutes are not wrapped into hours: 3,725,000 ms gives 3725 s, which is 62 min and 5 s,
        // so "62:05". 61,000 ms gives "01:01".
        long sec = duration / 1000;
        long min = sec / 60;
        sec = sec % 60;
        StringBuilder sb = new StringBuilder();
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min).append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }



    /**
     * 传入毫秒数转时间formate
     */
    public static String formatDate(long date, String pattern) {
        if (pattern == null) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // 每个线程缓存一个 SimpleDateFormat
        SimpleDateFormat dateFormat = (SimpleDateFormat) dateFormatCache.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            dateFormatCache.set(dateFormat);
        } else if (!CommonUtils.equalsSafe(dateFormat.toPattern(), pattern)) {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat.format(new Date(date));
    }
}
