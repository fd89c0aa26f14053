/*
 * A bounded int counter. Each step and each change to a bound goes through setCount, so the clamp
 * is applied in one place. The setters return this, so bounds can be chained after the
 * constructor. The constructor value is not clamped until a bound or a new count is set.
 */
package com.lorvoro.social.tools;

/**
 * An int that steps by one and always stays within [min, max].
 */
public class Counter {

    private int count;
    /**
     * Both bounds start at the int extremes, so the counter is unbounded until they are set.
     */
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public Counter(int count) {
        this.count = count;
    }

    /**
     * Raises the count to the new minimum when it is below it.
     */
    public Counter setMin(int min) {
        this.min = min;
        setCount(count);
        return this;
    }

    /**
     * Lowers the count to the new maximum when it is above it.
     */
    public Counter setMax(int max) {
        this.max = max;
        setCount(count);
        return this;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // When min is greater than max, min wins. Example: with min 5 and max 3, count 4 becomes
        // min(3,4)=3, then max(5,3)=5.
        this.count = Math.max(min, Math.min(max, count));
    }

    public void increase() {
        // Testing count < max first keeps count + 1 from overflowing when max is
        // Integer.MAX_VALUE. The same holds for count - 1 at MIN_VALUE below.
        setCount(count < max ? count + 1 : max);
    }

    public void decrease() {
        setCount(count > min ? count - 1 : min);
    }
}
