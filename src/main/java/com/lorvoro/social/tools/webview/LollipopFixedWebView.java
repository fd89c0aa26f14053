/*
 * A WebView whose constructors all pass their context through getFixedContext first. On API 21 and
 * 22 that method returns a configuration context built from a new Configuration, and on every
 * other API level it returns the context unchanged.
 */
package com.lorvoro.social.tools.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    /**
     * TargetApi only quiets lint; this constructor still needs API 21 or higher at run time.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    // On API 21-22 the WebView gets a context with a fresh default configuration
    public static Context getFixedContext(Context context) {
        // The range is 21 inclusive to 23 exclusive, so SDK 22 gets the replaced context and SDK
        // 23 gets the original one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The result is a new context object, not the caller's, so on these versions code that
            // casts the view's context to an Activity does not get the Activity.
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
