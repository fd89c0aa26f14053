/*
 * Formats the current time with the caller's pattern, in the Chinese locale.
 */
package org.torletor.core.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    public static String getCurrentDateString(String pattern) {
        // A new formatter is made on each call, so this works from any thread.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
