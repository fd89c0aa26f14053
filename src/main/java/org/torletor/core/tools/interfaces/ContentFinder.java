/*
 * A generic one-method predicate with a second value to match against, usable as a lambda.
 */
package org.torletor.core.tools.interfaces;

/**
 * Tells whether an item T matches the condition C.
 */
public interface ContentFinder<T, C> {
    boolean find(T item, C condition);
}
