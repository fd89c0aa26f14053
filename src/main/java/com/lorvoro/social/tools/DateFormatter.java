/*
 * A single shared instance caches one formatter per pattern string. The first call with a pattern
 * builds its formatter, and later calls reuse it. The Calendar overload converts to a Date and
 * goes through the same cache.
 */
package com.lorvoro.social.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formats dates by pattern, keeping one SimpleDateFormat per pattern. Main thread only.
 */
public class DateFormatter {

    private static final DateFormatter INSTANCE = new DateFormatter();

    /**
     * Neither HashMap nor SimpleDateFormat is thread-safe, and the cache has no lock, so this map
     * is the reason for the main-thread rule.
     */
    private final Map<String, SimpleDateFormat> formats = new HashMap<>();

    public static DateFormatter get() {
        return INSTANCE;
    }

    public String format(String pattern, Date date) {
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            // Locale.CHINA fixes month and weekday text whatever the device locale. Cached
            // formatters use the default time zone as it was when they were created.
            format = new SimpleDateFormat(pattern, Locale.CHINA);
            formats.put(pattern, format);
        }
        return format.format(date);
    }

    public String format(String pattern, Calendar calendar) {
        // The calendar's own time zone is not used: only its instant is formatted.
        return format(pattern, calendar.getTime());
    }
}
