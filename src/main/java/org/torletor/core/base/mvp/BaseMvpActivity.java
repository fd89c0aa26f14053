package org.torletor.core.base.mvp;

import android.content.Context;

import org.torletor.core.base.BaseActivity;

/**
 * Base of the MVP pages: init creates and attaches the presenter, onDestroy detaches it.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
        implements BaseView, MVPLifecycleObservable {

    private final MvpViewDelegate delegate = new MvpViewDelegate();
    private P presenter;

    protected abstract P createPresenter();

    /**
     * Creates the presenter and attaches this page to it; overriders call super first.
     */
    @SuppressWarnings("unchecked")
    protected void init() {
        presenter = createPresenter();
        presenter.attach((V) this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void registerMVPLifecycleObserver(MVPLifecycleObserver observer) {
        delegate.register(observer);
    }

    @Override
    public void showLoading() {
        showLoading("加载中");
    }

    @Override
    public void showLoading(CharSequence hint) {
        delegate.showLoading(this, hint);
    }

    @Override
    public void hideLoading() {
        delegate.hideLoading();
    }

    @Override
    public void showInvisibleLoading() {
        delegate.showInvisibleLoading(this);
    }

    @Override
    public void hideInvisibleLoading() {
        delegate.hideInvisibleLoading();
    }

    @Override
    public void onTimeout() {
        delegate.onTimeout();
    }

    @Override
    public void onNoNetwork() {
        delegate.onNoNetwork();
    }

    @Override
    public void onResourceNotFound() {
        delegate.onResourceNotFound();
    }

    @Override
    public boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        delegate.release();
        super.onDestroy();
    }
}
