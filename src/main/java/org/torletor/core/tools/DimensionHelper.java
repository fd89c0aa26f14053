/*
 * Converts dp to pixels with the app's display density.
 */
package org.torletor.core.tools;

public final class DimensionHelper {

    private DimensionHelper() {
    }

    public static float getDensity() {
        return AppHelper.context().getResources().getDisplayMetrics().density;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5, which gives
        // 28.
        return (int) (dp * getDensity() + 0.5f);
    }
}
