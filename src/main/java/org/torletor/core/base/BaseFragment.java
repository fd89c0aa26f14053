/*
 * Runs init, initView and initData in that order on each new view, after inflating and binding it.
 * onResume, setUserVisibleHint and onHiddenChanged all call one check guarded by a flag, so
 * lazyLoad fires at most once per view, and onDestroyView clears the flag.
 */
package org.torletor.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.torletor.core.base.utils.Block;

import butterknife.ButterKnife;

/**
 * Inflates setLayoutResource and binds it; init, initView and initData run once the view exists,
 * and lazyLoad the first time the fragment is shown to the user with that view.
 */
public abstract class BaseFragment extends Fragment {

    private boolean lazyLoaded;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View view = inflater.inflate(setLayoutResource(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init comes first so that initView and initData can rely on what it sets up; the MVP
        // subclasses create their presenter there.
        init();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads its data again.
        lazyLoaded = false;
    }

    private void tryLazyLoad() {
        // Every condition must hold at the same time. Example: if the fragment is resumed while
        // the user-visible hint is false, nothing loads; a later setUserVisibleHint(true), while
        // it is still resumed and not hidden, passes every check and loads once.
        if (!lazyLoaded && isResumed() && getUserVisibleHint() && !isHidden() && getView() != null) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * Runs the block only while the fragment has its view; later calls (e.g. events arriving
     * after the view is gone) do nothing.
     */
    protected void executeSafely(Block block) {
        if (isAdded() && getView() != null) {
            block.perform();
        }
    }

    @LayoutRes
    protected abstract int setLayoutResource();

    protected abstract void init();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void lazyLoad();
}
