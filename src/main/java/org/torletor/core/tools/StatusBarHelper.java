/*
 * Pushes a view's content below the status bar.
 */
package org.torletor.core.tools;

import android.view.View;

public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * Adds the status bar height to the view's top padding, for content drawn below the bar.
     */
    public static void setPaddingTop(View view) {
        // The height is added to the current padding, so calling this twice on one view adds it
        // twice; the other three sides keep their padding.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + ScreenHelper.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
