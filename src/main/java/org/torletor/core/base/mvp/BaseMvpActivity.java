/*
 * Binds an activity to one presenter through its MvpPage.Delegate. init keeps the presenter that
 * the delegate attached. onDestroy releases it, which detaches it, closes both loading dialogs and
 * clears the observers.
 */
package org.torletor.core.base.mvp;

import android.content.Context;

import org.torletor.core.base.BaseActivity;

/**
 * Base of the MVP pages: init creates and attaches the presenter, onDestroy detaches it.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity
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
        // isFinishing turns true as soon as finish is called, so results stop reaching the page
        // even before onDestroy.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        mvp.release();
        super.onDestroy();
    }
}
