package org.torletor.core.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

/**
 * Base of the MVP dialogs: the layout comes from setLayoutResource; init, initView and initData run
 * once the view exists, and the presenter is detached with the view.
 */
public abstract class BaseMvpDialogFragment<V extends BaseView, P extends BasePresenter<V>> extends DialogFragment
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

    @LayoutRes
    protected abstract int setLayoutResource();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initView();
        initData();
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
