/*
 * Parses a date text, or takes epoch milliseconds, and describes how long ago that was in coarse
 * Chinese units.
 */
package org.torletor.core.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Says how long ago a moment was: "刚刚", "5分钟前", "3小时前", "2天前", "4个月前", "1年前".
 */
public final class RelativeDateFormat {

    private static final long MINUTE = 60_000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private RelativeDateFormat() {
    }

    /**
     * Takes "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd"); text it can't read comes back as it is.
     */
    public static String from(String date) {
        if (TextHelper.isEmptyAfterTrim(date)) {
            return "";
        }
        // A 19-character date-time takes the full pattern, and a 10-character date takes the
        // date-only one.
        String pattern = date.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            // A new formatter is made on each call because SimpleDateFormat isn't thread-safe. The
            // text is read in the device time zone, and anything after the matched part is
            // ignored.
            return format(new SimpleDateFormat(pattern, Locale.CHINA).parse(date.trim()).getTime());
        } catch (ParseException e) {
            // Returns the input untrimmed, exactly as given.
            return date;
        }
    }

    public static String format(long millis) {
        long delta = System.currentTimeMillis() - millis;
        // A moment in the future has a negative delta and so also reads as 刚刚.
        if (delta < MINUTE) {
            return "刚刚";
        }
        if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        }
        if (delta < DAY) {
            // Integer division floors, so 119 minutes gives 1小时前.
            return delta / HOUR + "小时前";
        }
        if (delta < 30 * DAY) {
            return delta / DAY + "天前";
        }
        if (delta < 365 * DAY) {
            // Months count as 30 days and years as 365: 45 days gives 1个月前, 360 days gives 12个月前
            // and 400 days gives 1年前.
            return delta / (30 * DAY) + "个月前";
        }
        return delta / (365 * DAY) + "年前";
    }
}
