/*
 * Tests a string with TextHelper.isEmpty and, when it is empty, shows the given tip as a toast
 * before returning true, so a caller can validate and warn in one call.
 */
package com.lorvoro.social.widgets;

import org.torletor.core.tools.TextHelper;
import org.torletor.core.tools.ToastHelper;

public class EmptyChecker {

    /**
     * 判断是否为空
     *
     * @param tip 如果为空，则toast提示
     */
    public static boolean isEmpty(String string, String tip) {
        boolean isEmpty = TextHelper.isEmpty(string);
        if (isEmpty) {
            ToastHelper.show(tip);
        }
        return isEmpty;
    }
}
