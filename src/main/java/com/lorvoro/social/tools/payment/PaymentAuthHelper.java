/*
 * Base for the sign-in helpers. Subclasses start the sign-in and report through prepare, failed
 * and succeeded, which forward to whichever listeners were set. The setters return the subclass
 * type through the self-typed H, so a chain of setter calls keeps the subclass's own start method
 * in reach. Every listener is optional; an outcome whose listener is unset is silently dropped.
 */
package com.lorvoro.social.tools.payment;

import android.app.Activity;

/**
 * What the Alipay and WeChat sign-in helpers share: the activity they start from and their three
 * listeners, set in a chain (H is the helper itself, R what a granted sign-in answers).
 */
public abstract class PaymentAuthHelper<H extends PaymentAuthHelper<H, R>, R> {

    public interface OnPrepareListener {
        void onPrepare();
    }

    public interface OnAuthFailedListener {
        void onAuthFailed(String message);
    }

    public interface OnAuthSuccessListener<R> {
        void onAuthSuccess(R result);
    }

    protected final Activity activity;
    private OnPrepareListener onPrepareListener;
    private OnAuthFailedListener onAuthFailedListener;
    private OnAuthSuccessListener<R> onAuthSuccessListener;

    protected PaymentAuthHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public H setOnPrepareListener(OnPrepareListener listener) {
        onPrepareListener = listener;
        // Unchecked, but it holds as long as each subclass names itself as H, as both helpers here
        // do.
        return (H) this;
    }

    @SuppressWarnings("unchecked")
    public H setOnAuthFailedListener(OnAuthFailedListener listener) {
        onAuthFailedListener = listener;
        return (H) this;
    }

    @SuppressWarnings("unchecked")
    public H setOnAuthSuccessListener(OnAuthSuccessListener<R> listener) {
        onAuthSuccessListener = listener;
        return (H) this;
    }

    /**
     * Called by subclasses just before a sign-in starts, on the thread that starts it.
     */
    protected void prepare() {
        if (onPrepareListener != null) onPrepareListener.onPrepare();
    }

    protected void failed(String message) {
        if (onAuthFailedListener != null) onAuthFailedListener.onAuthFailed(message);
    }

    protected void succeeded(R result) {
        if (onAuthSuccessListener != null) onAuthSuccessListener.onAuthSuccess(result);
    }
}
