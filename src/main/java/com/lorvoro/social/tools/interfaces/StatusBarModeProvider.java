/*
 * Declares a source that reports whether the status bar should use light mode.
 */
package com.lorvoro.social.tools.interfaces;

public interface StatusBarModeProvider {
    boolean isLightMode();
}
