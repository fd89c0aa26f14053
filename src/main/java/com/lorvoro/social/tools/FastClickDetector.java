/*
 * Throttles taps globally through one static timestamp. A tap on any control within the interval
 * swallows a tap on any other control, not just the same one.
 */
package com.lorvoro.social.tools;

import android.os.SystemClock;

import com.lorvoro.social.tools.interfaces.Callback;

/**
 * Runs a tap's action unless another tap was let through less than {@link #INTERVAL} ms ago, so a
 * double tap does its job once.
 */
public class FastClickDetector {

    public static final long INTERVAL = 500;

    /**
     * Starting at -INTERVAL lets the first tap through even right after boot. Example: now 100,
     * gap 600, which is not under 500.
     */
    private static long lastTime = -INTERVAL;

    public static void detect(Callback callback) {
        long now = SystemClock.uptimeMillis();
        // A clock that went back (a new test's clock) lets the tap through.
        if (now >= lastTime && now - lastTime < INTERVAL) {
            return;
        }
        // The time is recorded only for taps that pass, so a blocked tap does not push the window
        // further out.
        lastTime = now;
        callback.callback();
    }
}
