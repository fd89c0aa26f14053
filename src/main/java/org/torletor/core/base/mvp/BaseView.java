/*
 * Lists the callbacks a presenter uses. BasePresenter calls onTimeout, onNoNetwork and hideLoading
 * for failed tasks and onResourceNotFound from ensureNotNull, and consults isActive before each of
 * them.
 */
package org.torletor.core.base.mvp;

import android.content.Context;

/**
 * What a presenter may ask of its page.
 */
public interface BaseView {
    Context getContext();

    void showLoading();

    void showLoading(CharSequence hint);

    void hideLoading();

    void showInvisibleLoading();

    void hideInvisibleLoading();

    void onTimeout();

    void onNoNetwork();

    void onResourceNotFound();

    /**
     * False once the page is finishing or has lost its view; results are then dropped.
     */
    boolean isActive();

    /**
     * True keeps the running tasks alive after the presenter detaches.
     */
    boolean noDisposeAfterDetach();
}
