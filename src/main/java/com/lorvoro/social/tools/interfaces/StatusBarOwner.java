/*
 * Declares something that sets its status bar mode from a light-mode flag.
 */
package com.lorvoro.social.tools.interfaces;

public interface StatusBarOwner {
    void setStatusBarMode(boolean isLightMode);
}
