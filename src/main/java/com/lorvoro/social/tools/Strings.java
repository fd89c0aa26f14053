/*
 * Looks up string resources through the application context from AppHelper, so code without a
 * Context can read them.
 */
package com.lorvoro.social.tools;

import androidx.annotation.StringRes;

import org.torletor.core.tools.AppHelper;

/**
 * String resources read through the application context.
 */
public class Strings {

    public static String getString(@StringRes int stringRes) {
        return AppHelper.context().getString(stringRes);
    }
}
