/*
 * Reads the display size in pixels from a context and the status bar height from the platform's
 * dimension resource.
 */
package org.torletor.core.tools;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenHelper {

    private ScreenHelper() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = AppHelper.context().getResources();
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means no such
        // resource, which gives 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
