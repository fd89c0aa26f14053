/*
 * A LIFO pool. Obtain reuses the most recently recycled object and otherwise asks the subclass to
 * produce one. Nothing resets objects, and there is no size cap or locking.
 */
package com.lorvoro.social.tools;

import java.util.ArrayDeque;

/**
 * Keeps recycled objects for reuse; {@link #produce()} makes a new one when none is left.
 */
public abstract class ObjectPool<T> {

    private final ArrayDeque<T> free = new ArrayDeque<>();

    public abstract T produce();

    public T obtain() {
        T t = free.poll();
        return t != null ? t : produce();
    }

    public void recycle(T t) {
        // ArrayDeque rejects null, so recycling null throws a NullPointerException.
        free.push(t);
    }
}
