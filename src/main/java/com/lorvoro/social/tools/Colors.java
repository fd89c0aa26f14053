/*
 * Reads colour resources without a caller-supplied Context, using the application context that
 * AppHelper provides. It can also render a colour as an HTML-style hex string.
 */
package com.lorvoro.social.tools;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import org.torletor.core.tools.AppHelper;

/**
 * Colour resources read through the application context.
 */
public class Colors {

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(AppHelper.context(), colorRes);
    }

    /**
     * "#rrggbb", without the alpha, for use in HTML text.
     */
    public static String getHEXColor(@ColorRes int colorRes) {
        // The mask drops the alpha byte and %06x pads with zeros. Example: 0x80ff0000 masks to
        // 0xff0000, which gives "#ff0000", and 0xff0000ff gives "#0000ff".
        return String.format("#%06x", getColor(colorRes) & 0xffffff);
    }
}
