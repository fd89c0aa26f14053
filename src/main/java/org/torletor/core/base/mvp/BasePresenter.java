/*
 * Holds one page and one CompositeDisposable shared by all of its tasks. attach replaces the set
 * only once it has been disposed, so tasks kept across a detach stay in it. Failures are sorted by
 * type into the page's timeout, no-network or hide-loading callbacks, and ensureNotNull reports a
 * missing result through onResourceNotFound.
 */
package org.torletor.core.base.mvp;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs a page's requests: each task runs on the io scheduler and hands its result to the consumer
 * on the main thread while the view is attached and active. Detaching disposes the tasks, unless
 * the view asks to keep them.
 */
public class BasePresenter<V extends BaseView> {

    static {
        // A request cancelled by detach may still fail afterwards; with nowhere to go, RxJava
        // would hand that error to the thread and end the app.
        if (RxJavaPlugins.getErrorHandler() == null) {
            // Installs the handler only when none is set yet, so a handler installed earlier
            // elsewhere is kept.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        }
    }

    private V view;
    private CompositeDisposable disposables = new CompositeDisposable();

    public void attach(V view) {
        this.view = view;
        // A disposed CompositeDisposable disposes anything added to it at once, so without a new
        // set, every task added after a detach and re-attach would be cancelled before it ran.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    public V getView() {
        return view;
    }

    public void detach() {
        V v = view;
        view = null;
        // A null view, as after a second detach or before any attach, always disposes the tasks.
        if (v == null || !v.noDisposeAfterDetach()) {
            disposables.dispose();
        }
    }

    public void addTask(Observable<String> observable, Consumer<String> consumer) {
        disposables.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // After a detach that disposed the tasks nothing arrives here; a kept task
                    // still delivers with no view.
                    V v = view;
                    if (v != null && !v.isActive()) {
                        return;
                    }
                    consumer.accept(result);
                }, this::onTaskError));
    }

    private void onTaskError(Throwable throwable) {
        throwable.printStackTrace();
        V v = view;
        if (v == null || !v.isActive()) {
            return;
        }
        // Timeout is tested first because SocketTimeoutException is itself an IOException; in the
        // other order, a timeout would be reported as no network.
        if (throwable instanceof SocketTimeoutException) {
            v.onTimeout();
        } else if (throwable instanceof IOException) {
            v.onNoNetwork();
        } else {
            // Any other failure only closes the loading dialog. This includes an exception thrown
            // by the consumer, which the subscriber routes to onError.
            v.hideLoading();
        }
    }

    /**
     * False for null, after telling the view that the resource was not found.
     */
    public boolean ensureNotNull(Object object) {
        if (object != null) {
            return true;
        }
        V v = view;
        if (v != null && v.isActive()) {
            v.onResourceNotFound();
        }
        return false;
    }
}
