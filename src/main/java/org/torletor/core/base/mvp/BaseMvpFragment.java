package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseFragment;

/**
 * Base of the MVP fragments: init (once the view exists) creates and attaches the presenter, and
 * it is detached with the view.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment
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
        delegate.showLoading(requireContext(), hint);
    }

    @Override
    public void hideLoading() {
        delegate.hideLoading();
    }

    @Override
    public void showInvisibleLoading() {
        delegate.showInvisibleLoading(requireContext());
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
        return isAdded() && getView() != null;
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detach();
        }
        delegate.release();
        super.onDestroyView();
    }
}
