/*
 * Declares a callback with no argument and no result, for code that only needs a notification.
 */
package com.lorvoro.social.tools.interfaces;

public interface Callback {
    void callback();
}
