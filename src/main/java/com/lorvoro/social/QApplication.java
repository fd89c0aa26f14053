package com.lorvoro.social;

import android.app.Application;
import android.content.Context;

import com.lorvoro.social.widgets.QinFooter;
import com.lorvoro.social.widgets.QinHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The application: initialises the core library, the app's own refresh header and footer, and
 * the IM client once at launch.
 */
public class QApplication extends Application {

    private static QApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new QinHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new QinFooter(context));
        // IM: QIMManager.instance.onAppLaunched() and BadgeCalculator.init() are called here once
        // the IM files (manager/im) are in the build.
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
