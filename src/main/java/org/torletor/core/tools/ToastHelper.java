/*
 * Shows short toasts with the application context from any thread, moving calls made off the main
 * thread onto the main looper.
 */
package org.torletor.core.tools;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

public final class ToastHelper {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    /**
     * Shows a short toast; callable from any thread.
     */
    public static void show(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppHelper.context(), text, Toast.LENGTH_SHORT).show();
        } else {
            // The posted call re-enters show, which checks the looper again and now passes on the
            // main thread.
            handler.post(() -> show(text));
        }
    }

    public static void show(@StringRes int res) {
        // The text is loaded on the calling thread; only the toast itself moves to the main
        // thread.
        show(AppHelper.context().getText(res));
    }
}
