/*
 * Splash view contract; onDataSetPrepared fires once the server config is saved and parsed.
 */
package com.lorvoro.social.ui;

import org.torletor.core.base.mvp.BaseView;

public interface SplashView extends BaseView {
    void onDataSetPrepared();
}
