/*
 * Interpolates one float between two numbers against uptime, and reports each step to an optional
 * listener and to the public currentValue field.
 */
package org.torletor.core.tools.animation;

import android.os.SystemClock;

/**
 * Moves a value linearly from one number to another over a duration. The owner calls
 * computeTransitionValue once a frame (from onDraw or a posted runnable); each call reports the
 * value for the current time, and the last report is exactly the target.
 */
public class ValueTransitionEngine {

    /**
     * Mirrors the last reported value, so it can be read without a listener.
     */
    public float currentValue;

    private float from;
    private float to;
    private int duration;
    private long startTime;
    /**
     * True only from a start with a positive duration until the target is reported, or until pause
     * or end is called.
     */
    private boolean running;
    private TransitionValueUpdateListener listener;

    public void setTransitionValueUpdateListener(TransitionValueUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Reports from at once, or to when the duration is 0 or less.
     */
    public void start(float from, float to, int duration) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        // Uptime doesn't jump when the wall clock changes.
        this.startTime = SystemClock.uptimeMillis();
        if (duration <= 0) {
            running = false;
            update(to);
        } else {
            running = true;
            update(from);
        }
    }

    public void computeTransitionValue() {
        if (!running) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Once past the duration, the exact target is reported rather than an overshot value.
        if (elapsed >= duration) {
            running = false;
            update(to);
        } else {
            // The value is linear in elapsed time: going from 0 to 100 over 200 ms, at 50 ms this
            // reports 0 + 100 × 50 / 200 = 25.
            update(from + (to - from) * elapsed / duration);
        }
    }

    /**
     * Stops where the value is now.
     */
    public void pause() {
        // There is no resume: computeTransitionValue does nothing until start is called again, and
        // currentValue keeps the last report.
        running = false;
    }

    /**
     * Stops a running transition at its target.
     */
    public void end() {
        // After a pause this does nothing, so a paused transition is not moved to its target.
        if (running) {
            running = false;
            update(to);
        }
    }

    private void update(float value) {
        currentValue = value;
        // Without a listener, only currentValue is updated.
        if (listener != null) {
            listener.onTransitionValueUpdate(value);
        }
    }

    public interface TransitionValueUpdateListener {
        void onTransitionValueUpdate(float value);
    }
}
