/*
 * Gives a DialogFragment the presenter wiring of the MVP fragment, without lazy loading.
 * onViewCreated calls init, which attaches a fresh presenter through the delegate before initView
 * and initData run. Presenter and view share one lifetime: onDestroyView releases the presenter,
 * dismisses the loading dialogs and clears the observers.
 */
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
        implements MvpPage {

    private final MvpPage.Delegate mvp = new MvpPage.Delegate();
    private P presenter;

    protected abstract P createPresenter();

    /**
     * Creates the presenter and attaches this page to it; overriders call super first.
     */
    protected void init() {
        // Called from onViewCreated, so each recreated view gets a new presenter from
        // createPresenter; overriding onViewCreated without calling super would leave the
        // presenter null.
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
        // After the view is destroyed, getView returns null, so results meant for the old view are
        // dropped.
        return isAdded() && getView() != null;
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
        mvp.release();
        super.onDestroyView();
    }
}
