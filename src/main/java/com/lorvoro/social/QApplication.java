/*
 * Sets process-wide defaults once when the app starts and keeps the application as a static
 * context.
 */
package com.lorvoro.social;

import android.app.Application;
import android.content.Context;

import com.lorvoro.social.manager.im.BadgeCalculator;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.widgets.QinFooter;
import com.lorvoro.social.widgets.QinHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application: registers the app's own refresh header and footer as SmartRefreshLayout's
 * defaults and starts the IM client and the app badge once at launch. The core library finds the
 * application by itself (AppHelper).
 */
public class QApplication extends Application {

    private static QApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so code run by the calls below can already reach the context through the
        // getters.
        instance = this;
        // These creators are static defaults, so every SmartRefreshLayout made after this point
        // uses them; the layout argument is not used.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new QinHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new QinFooter(context));
        QIMManager.instance.onAppLaunched();
        BadgeCalculator.init();
    }

    /**
     * Both getters return the same object, and both give null until onCreate has run.
     */
    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
