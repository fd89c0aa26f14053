/*
 * A generic one-method interface, so callers can pass a lambda or a method reference.
 */
package org.torletor.core.tools.interfaces;

/**
 * Turns a source value S into a result R.
 */
public interface ContentConverter<R, S> {
    R convert(S source);
}
