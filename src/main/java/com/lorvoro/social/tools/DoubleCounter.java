/*
 * A double counter with a lower bound only; every change is clamped through setCount. The
 * constructor value is not clamped until setMin or setCount is called.
 */
package com.lorvoro.social.tools;

/**
 * A double that steps by one and never goes below its minimum.
 */
public class DoubleCounter {

    private double count;
    /**
     * -Double.MAX_VALUE is the most negative finite double. Double.MIN_VALUE would be the smallest
     * positive value, which is wrong as an open floor.
     */
    private double min = -Double.MAX_VALUE;

    public DoubleCounter(double count) {
        this.count = count;
    }

    /**
     * Raises the count to the new minimum when it is below it.
     */
    public DoubleCounter setMin(double min) {
        this.min = min;
        setCount(count);
        return this;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        // There is no upper limit. Example: with min 0, setCount(-2.5) stores 0.0.
        this.count = Math.max(min, count);
    }

    public void increase() {
        setCount(count + 1);
    }

    public void decrease() {
        setCount(count - 1);
    }
}
