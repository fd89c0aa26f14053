/*
 * Carries a title and an optional callback into TitleBar.addMenuItem, which reads both fields
 * directly within the package.
 */
package org.torletor.core.widgets.titlebar;

/**
 * A text button added to the right side of a TitleBar.
 */
public class TitleMenuItem {

    final String title;
    ClickCallback clickCallback;

    public TitleMenuItem(String title) {
        this.title = title;
    }

    /**
     * Returns this, so an item can be created and configured in one expression.
     */
    public TitleMenuItem setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public interface ClickCallback {
        void onClick();
    }
}
