/*
 * Minimal BaseView backed only by a context and a non-cancelable loading dialog, so a presenter
 * can run without a real screen. Show and hide calls drive that one dialog; the invisible-loading
 * and error hooks do nothing, and the view always reports itself active.
 */
package com.lorvoro.social.ui.home.components.helper;

import android.content.Context;

import org.torletor.core.base.mvp.BaseView;
import org.torletor.core.widgets.dialog.LoadingDialog;

public class BaseViewImpl implements BaseView {

    private LoadingDialog loadingDialog;
    private final Context context;

    /**
     * Create an instance.
     */
    public static BaseViewImpl create(Context context) {
        return new BaseViewImpl(context);
    }

    /**
     * Private constructor.
     */
    private BaseViewImpl(Context context) {
        this.context = context;
        // Built once here so repeated show and hide calls reuse the same dialog, and set
        // non-cancelable.
        loadingDialog = new LoadingDialog.Builder(context).build();
        loadingDialog.setCancelable(false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void showInvisibleLoading() {

    }

    @Override
    public void showLoading() {
        showLoading("加载中");
    }

    @Override
    public void showLoading(CharSequence hint) {
        if (loadingDialog == null) {
            return;
        }
        // The text is updated even when the dialog is already showing, so a second call changes
        // the hint without opening another dialog.
        loadingDialog.setText(hint);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideInvisibleLoading() {

    }

    @Override
    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onResourceNotFound() {

    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean noDisposeAfterDetach() {
        return false;
    }
}
