/*
 * Puts plain text on the system clipboard through the application context.
 */
package org.torletor.core.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipBoardHelper {

    private ClipBoardHelper() {
    }

    public static void setContent(String text) {
        ClipboardManager manager = (ClipboardManager) AppHelper.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // This replaces whatever was on the clipboard; the label "text" describes the clip and
        // isn't part of its content.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
