/*
 * Writes error logs to Logcat under the app's tag, unless a tag is given.
 */
package org.torletor.core.tools;

import android.util.Log;

public final class LogHelper {

    private static final String TAG = "lorvoro";

    private LogHelper() {
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf lets a null message log as "null".
        Log.e(tag, String.valueOf(msg));
    }
}
