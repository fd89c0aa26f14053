/*
 * A no-argument action, passed to BaseFragment.executeSafely so that it runs only while the view
 * exists.
 */
package org.torletor.core.base.utils;

public interface Block {
    void perform();
}
