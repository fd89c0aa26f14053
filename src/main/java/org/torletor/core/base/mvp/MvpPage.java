/*
 * Gives the three MVP base classes one shared implementation of the view callbacks. All state sits
 * in the Delegate returned by mvp(), so a page must return the same instance every time; otherwise
 * a dialog shown through one instance could not be hidden through another. Failure callbacks close
 * the dialogs, show a toast, then notify the observers.
 */
package org.torletor.core.base.mvp;

import org.torletor.core.tools.ToastHelper;
import org.torletor.core.widgets.dialog.InvisibleLoadingDialog;
import org.torletor.core.widgets.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseView part shared by the MVP activity, fragment and dialog fragment: each holds one
 * Delegate (its presenter, the loading dialogs and the lifecycle observers) and hands it out
 * through mvp(); the rest of the view is answered here.
 */
public interface MvpPage extends BaseView, MVPLifecycleObservable {

    Delegate mvp();

    @Override
    default void registerMVPLifecycleObserver(MVPLifecycleObserver observer) {
        // contains uses equals, so registering the same observer twice keeps one entry and it is
        // notified only once.
        if (!mvp().observers.contains(observer)) {
            mvp().observers.add(observer);
        }
    }

    @Override
    default void showLoading() {
        showLoading("加载中");
    }

    @Override
    default void showLoading(CharSequence hint) {
        Delegate d = mvp();
        if (d.loadingDialog == null) {
            d.loadingDialog = new LoadingDialog.Builder(getContext()).build();
            d.loadingDialog.setCancelable(false);
        }
        // The text is set on every call, so calling again while the dialog shows only changes its
        // text instead of opening a second dialog.
        d.loadingDialog.setText(hint);
        if (!d.loadingDialog.isShowing()) {
            d.loadingDialog.show();
        }
    }

    @Override
    default void hideLoading() {
        mvp().hideLoading();
    }

    @Override
    default void showInvisibleLoading() {
        Delegate d = mvp();
        if (d.invisibleLoadingDialog == null) {
            d.invisibleLoadingDialog = new InvisibleLoadingDialog.Builder(getContext()).build();
            d.invisibleLoadingDialog.setCancelable(false);
        }
        if (!d.invisibleLoadingDialog.isShowing()) {
            d.invisibleLoadingDialog.show();
        }
    }

    @Override
    default void hideInvisibleLoading() {
        mvp().hideInvisibleLoading();
    }

    @Override
    default void onTimeout() {
        // Dialogs close before the toast and the observers run, so an observer that shows its own
        // loading dialog does not have it closed right after.
        mvp().hideAll();
        ToastHelper.show("请求超时，请稍后重试");
        // A copy is iterated so that an observer which registers another one, or anything that
        // clears the list during the callback, cannot break the loop with a
        // ConcurrentModificationException.
        for (MVPLifecycleObserver observer : new ArrayList<>(mvp().observers)) {
            observer.onTimeout();
        }
    }

    @Override
    default void onNoNetwork() {
        mvp().hideAll();
        ToastHelper.show("网络连接失败，请检查网络");
        for (MVPLifecycleObserver observer : new ArrayList<>(mvp().observers)) {
            observer.onNoNetwork();
        }
    }

    @Override
    default void onResourceNotFound() {
        mvp().hideAll();
    }

    @Override
    default boolean noDisposeAfterDetach() {
        return false;
    }

    final class Delegate {

        private final List<MVPLifecycleObserver> observers = new ArrayList<>();
        private LoadingDialog loadingDialog;
        private InvisibleLoadingDialog invisibleLoadingDialog;
        private BasePresenter<?> presenter;

        /**
         * Attaches the page to its new presenter, which release detaches.
         */
        @SuppressWarnings("unchecked")
        <V extends BaseView, P extends BasePresenter<V>> P attach(P presenter, MvpPage page) {
            // The presenter is kept so release can detach it. The cast to V is unchecked, so the
            // page is handed over as the presenter's view type without a runtime test.
            this.presenter = presenter;
            presenter.attach((V) page);
            return presenter;
        }

        private void hideLoading() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        private void hideInvisibleLoading() {
            if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) {
                invisibleLoadingDialog.dismiss();
            }
        }

        private void hideAll() {
            hideLoading();
            hideInvisibleLoading();
        }

        void release() {
            if (presenter != null) {
                presenter.detach();
            }
            hideAll();
            // Observers are cleared together with the view, so anything registered must register
            // again once a new view exists.
            observers.clear();
        }
    }
}
