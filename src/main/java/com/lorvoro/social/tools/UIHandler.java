/*
 * Lazily creates one Handler on the main looper. The handler can be requested from any thread, and
 * what is posted to it runs on the main thread.
 */
package com.lorvoro.social.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread.
 */
public class UIHandler {

    private static Handler handler;

    public static Handler get() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
