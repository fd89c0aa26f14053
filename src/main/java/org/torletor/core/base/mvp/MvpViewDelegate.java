package org.torletor.core.base.mvp;

import android.content.Context;

import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.InvisibleLoadingDialog;
import org.torletor.core.widgets.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseView part shared by the MVP activity, fragment and dialog fragment: the loading dialogs
 * and the lifecycle observers.
 */
class MvpViewDelegate {

    private final List<MVPLifecycleObserver> observers = new ArrayList<>();
    private LoadingDialog loadingDialog;
    private InvisibleLoadingDialog invisibleLoadingDialog;

    void register(MVPLifecycleObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    void showLoading(Context context, CharSequence hint) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(context).build();
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setText(hint);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    void showInvisibleLoading(Context context) {
        if (invisibleLoadingDialog == null) {
            invisibleLoadingDialog = new InvisibleLoadingDialog.Builder(context).build();
            invisibleLoadingDialog.setCancelable(false);
        }
        if (!invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.show();
        }
    }

    void hideInvisibleLoading() {
        if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.dismiss();
        }
    }

    void onNoNetwork() {
        hideLoading();
        hideInvisibleLoading();
        ToastHelper.show("网络连接失败，请检查网络");
        for (MVPLifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onNoNetwork();
        }
    }

    void onTimeout() {
        hideLoading();
        hideInvisibleLoading();
        ToastHelper.show("请求超时，请稍后重试");
        for (MVPLifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onTimeout();
        }
    }

    void onResourceNotFound() {
        hideLoading();
        hideInvisibleLoading();
    }

    void release() {
        hideLoading();
        hideInvisibleLoading();
        observers.clear();
    }
}
