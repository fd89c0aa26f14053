/*
 * Keeps page-number state for a list backed by a SmartRefreshLayout and a DataStateLayout, and
 * moves that list between refresh, load-more, empty, content and error states. A pull-down resets
 * the page to 1 and a pull-up advances it, and each then hands off to the caller's listener to
 * fetch that page. The caller passes the fetched items to handleResultData, which rewrites or
 * extends the shared list and picks the view state. Network failures arrive through the MVP
 * lifecycle callbacks and undo a pending page advance; setDataList must be called before any
 * result is handled.
 */
package com.lorvoro.social.widgets;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import org.torletor.core.base.mvp.MVPLifecycleObservable;
import org.torletor.core.base.mvp.MVPLifecycleObserver;
import org.torletor.core.widgets.DataStateLayout;

public class PageHelper<DATA> implements com.scwang.smart.refresh.layout.listener.OnRefreshListener,
        com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, MVPLifecycleObserver,
        DataStateLayout.OnTryAgainListener {

    public int page = 1; // public: Kotlin callers read pageHelper.page, which a private field hides
    /**
     * Only stored and returned by getPageSize, for callers to size their requests.
     */
    private int pageSize = 10;
    private SmartRefreshLayout refreshLayout;
    private DataStateLayout stateLayout;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnTryAgainListener onTryAgainListener;
    private ShowEmptyLayoutCondition showEmptyLayoutCondition;
    private ShowErrorLayoutCondition showErrorLayoutCondition;
    /**
     * Caller-owned list that handleResultData clears and appends to in place, so an adapter bound
     * to the same list sees the changes.
     */
    private List<DATA> dataList;
    /**
     * True from a pull-up until its result or failure arrives; tells rollbackLoadMore whether the
     * page was advanced by a load-more.
     */
    private boolean loadingMore;

    public static <T> PageHelper<T> inject(MVPLifecycleObservable mvpLifecycleObservable) {
        return new PageHelper<>(mvpLifecycleObservable);
    }

    public PageHelper(MVPLifecycleObservable mvpLifecycleObservable) {
        // Subscribes at construction so onNoNetwork and onTimeout reach this helper.
        mvpLifecycleObservable.registerMVPLifecycleObserver(this);
    }

    public PageHelper<DATA> setDataList(List<DATA> dataList) {
        this.dataList = dataList;
        return this;
    }

    public PageHelper<DATA> setupRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // The helper itself receives both gestures and forwards them, so its page bookkeeping
        // happens before any caller code runs.
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        return this;
    }

    public PageHelper<DATA> setupDataStateLayout(DataStateLayout stateLayout) {
        this.stateLayout = stateLayout;
        this.stateLayout.setOnTryAgainListener(this);
        return this;
    }

    public PageHelper<DATA> enableLoadMore(boolean isEnable) {
        // Dereferences refreshLayout, so setupRefreshLayout has to be called first.
        this.refreshLayout.setEnableLoadMore(isEnable);
        return this;
    }

    public PageHelper<DATA> setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void finishRefreshLayout() {
        if (refreshLayout == null) {
            return;
        }
        // Stops both the refresh and the load-more animation, since the caller may not know which
        // one is running.
        refreshLayout.finishRefresh().finishLoadMore();
    }

    public PageHelper<DATA> setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        return this;
    }

    public PageHelper<DATA> setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        return this;
    }

    public PageHelper<DATA> setOnTryAgainListener(OnTryAgainListener onTryAgainListener) {
        this.onTryAgainListener = onTryAgainListener;
        return this;
    }

    public PageHelper<DATA> setShowErrorLayoutCondition(ShowErrorLayoutCondition condition) {
        this.showErrorLayoutCondition = condition;
        return this;
    }

    public PageHelper<DATA> setShowEmptyLayoutCondition(ShowEmptyLayoutCondition condition) {
        this.showEmptyLayoutCondition = condition;
        return this;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Without a listener the gesture leaves page and loadingMore untouched.
        if (onRefreshListener != null) {
            page = 1;
            loadingMore = false;
            onRefreshListener.onRefresh(refreshLayout);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (onLoadMoreListener != null) {
            // Advanced before the listener runs so it can read the page to request, e.g. 2 after
            // the first page.
            page++;
            loadingMore = true;
            onLoadMoreListener.onLoadMore(refreshLayout);
        }
    }

    @Override
    public void onTryAgain() {
        if (onTryAgainListener != null) {
            onTryAgainListener.onTryAgain();
        }
    }

    public void handleResultData(List<DATA> newData, OnHandleCompletedCallback onHandleCompletedCallback) {
        finishRefreshLayout();
        loadingMore = false;
        // A null result is treated the same as an empty one.
        boolean hasNoData = newData == null || newData.isEmpty();
        if (page == 1) {
            // A first-page result replaces everything, including after a refresh from a later
            // page.
            dataList.clear();
        }
        if (hasNoData) {
            if (refreshLayout != null) {
                // An empty result on any page marks the end of data; e.g. an empty page 3 keeps
                // the items of pages 1 and 2 and only blocks further load-more.
                refreshLayout.setNoMoreData(true);
            }
            // The empty view is shown only when page 1 itself came back empty.
            if (page == 1) {
                showEmptyLayout();
            }
        } else {
            dataList.addAll(newData);
            if (stateLayout != null) {
                stateLayout.showContentLayout();
            }
        }
        if (onHandleCompletedCallback != null) {
            // Runs after the list is updated, which is where the caller can notify its adapter.
            onHandleCompletedCallback.onHandleCompleted();
        }
    }

    private void showEmptyLayout() {
        if (stateLayout == null) {
            return;
        }
        // With no condition set the empty view is shown whenever a state layout is attached.
        if (showEmptyLayoutCondition == null || showEmptyLayoutCondition.needShowEmpty()) {
            stateLayout.showEmptyLayout();
        }
    }

    public void resetPage() {
        if (refreshLayout != null) {
            // Clears the end-of-data flag set by handleResultData so load-more can run again; the
            // list and loadingMore are left as they are.
            refreshLayout.setNoMoreData(false);
        }
        page = 1;
    }

    /**
     * Shows the error view unless the condition vetoes it; dataList is left as it was, and a
     * failed load-more then steps page back, after the condition has seen the failed page, so the
     * same page is requested again.
     */
    @Override
    public void onNoNetwork() {
        finishRefreshLayout();
        if (stateLayout != null && (showErrorLayoutCondition == null || showErrorLayoutCondition.needShowError())) {
            stateLayout.showErrorLayout();
        }
        rollbackLoadMore();
    }

    @Override
    public void onTimeout() {
        // Handled the same way as onNoNetwork.
        finishRefreshLayout();
        if (stateLayout != null && (showErrorLayoutCondition == null || showErrorLayoutCondition.needShowError())) {
            stateLayout.showErrorLayout();
        }
        rollbackLoadMore();
    }

    /**
     * Example: a load-more for page 2 fails, page drops back to 1, and the next pull-up asks for
     * page 2 again; the page > 1 check keeps it from reaching 0. Because handleResultData already
     * clears loadingMore, an error after a successful result does not step back.
     */
    private void rollbackLoadMore() {
        if (loadingMore && page > 1) {
            page--;
        }
        loadingMore = false;
    }

    public interface OnRefreshListener {
        void onRefresh(@NonNull RefreshLayout refreshLayout);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(@NonNull RefreshLayout refreshLayout);
    }

    public interface OnTryAgainListener {
        void onTryAgain();
    }

    public interface ShowErrorLayoutCondition {
        boolean needShowError();
    }

    public interface ShowEmptyLayoutCondition {
        boolean needShowEmpty();
    }

    public interface OnHandleCompletedCallback {
        void onHandleCompleted();
    }
}
