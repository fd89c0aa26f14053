/*
 * Declares a callback that receives one value of type T and returns nothing.
 */
package com.lorvoro.social.tools.interfaces;

public interface Callback1<T> {
    void callback(T t);
}
