/*
 * Adds presenter wiring to BaseFragment, whose onViewCreated calls init, so each new view gets a
 * new presenter attached through the delegate. onDestroyView releases that presenter, so it is
 * detached when its view goes.
 */
package org.torletor.core.base.mvp;

import org.torletor.core.base.BaseFragment;

/**
 * Base of the MVP fragments: init (once the view exists) creates and attaches the presenter, and
 * it is detached with the view.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment
        implements MvpPage {

    private final MvpPage.Delegate mvp = new MvpPage.Delegate();
    private P presenter;

    protected abstract P createPresenter();

    /**
     * Creates the presenter and attaches this page to it; overriders call super first.
     */
    protected void init() {
        presenter = mvp.attach(createPresenter(), this);
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public MvpPage.Delegate mvp() {
        return mvp;
    }

    @Override
    public boolean isActive() {
        return isAdded() && getView() != null;
    }

    @Override
    public void onDestroyView() {
        mvp.release();
        super.onDestroyView();
    }
}
