/*
 * Lets an Activity use the BasePresenter request plumbing without writing its own MVP classes. The
 * proxy attaches itself as its own view, so the view callbacks it implements drive two lazily
 * built dialogs on that Activity. inject creates the proxy and, when the Activity is a
 * LifecycleOwner, registers an observer that hides both dialogs and detaches the proxy on destroy.
 * If the Activity isn't a LifecycleOwner, nothing detaches the proxy automatically.
 */
package com.lorvoro.social.network;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.InvisibleLoadingDialog;
import org.torletor.core.widgets.dialog.LoadingDialog;

/**
 * Requests and loading dialogs for an Activity that has no presenter of its own: a presenter that
 * is its own view, bound to the Activity, and detached (its requests dropped) when the Activity is
 * destroyed.
 */
public final class NetPresenterProxy extends BasePresenter<BaseView> implements BaseView {

    private final Activity activity;
    private LoadingDialog loadingDialog;
    private InvisibleLoadingDialog invisibleLoadingDialog;

    private NetPresenterProxy(Activity activity) {
        this.activity = activity;
        // Attaching in the constructor makes the proxy ready for requests as soon as inject
        // returns.
        attach(this);
    }

    public static NetPresenterProxy inject(Activity activity) {
        NetPresenterProxy proxy = new NetPresenterProxy(activity);
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The dialogs are dismissed before detach, so no dialog window outlives the
                    // Activity it belongs to.
                    proxy.hideLoading();
                    proxy.hideInvisibleLoading();
                    proxy.detach();
                }
            });
        }
        return proxy;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void showLoading(CharSequence hint) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(activity).build();
            // The dialog isn't cancelable, so the back key can't close it while a request runs;
            // only hideLoading or the error callbacks close it.
            loadingDialog.setCancelable(false);
        }
        // The text is set on every call, so a second showLoading while the dialog is showing just
        // updates the hint.
        loadingDialog.setText(hint);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showInvisibleLoading() {
        if (invisibleLoadingDialog == null) {
            invisibleLoadingDialog = new InvisibleLoadingDialog.Builder(activity).build();
            invisibleLoadingDialog.setCancelable(false);
        }
        // The isShowing check stops the same dialog from being shown twice.
        if (!invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.show();
        }
    }

    @Override
    public void hideInvisibleLoading() {
        if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.dismiss();
        }
    }

    @Override
    public void onTimeout() {
        hideLoading();
        hideInvisibleLoading();
        ToastHelper.show("请求超时，请稍后重试");
    }

    @Override
    public void onNoNetwork() {
        hideLoading();
        hideInvisibleLoading();
        ToastHelper.show("网络连接失败，请检查网络");
    }

    /**
     * A missing resource hides the dialogs but shows no toast, unlike a timeout or a missing
     * network.
     */
    @Override
    public void onResourceNotFound() {
        hideLoading();
        hideInvisibleLoading();
    }

    @Override
    public boolean isActive() {
        // The proxy reports itself inactive as soon as the Activity starts finishing, before
        // onDestroy and the detach in inject's observer.
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }
}
