/*
 * A shared RxJava error consumer that always logs the throwable. It shows a toast only for network
 * I/O failures: a timeout message for SocketTimeoutException and a general failure message for
 * other IOExceptions.
 */
package com.lorvoro.social.network;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.functions.Consumer;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

/**
 * The error end of the requests that are subscribed by hand: logs the failure and tells the user
 * when the network is at fault.
 */
public final class NetExceptionHandler implements Consumer<Throwable> {

    private static final NetExceptionHandler INSTANCE = new NetExceptionHandler();

    private NetExceptionHandler() {
    }

    public static NetExceptionHandler get() {
        return INSTANCE;
    }

    @Override
    public void accept(Throwable throwable) {
        LogHelper.e("NetExceptionHandler", String.valueOf(throwable));
        // SocketTimeoutException is itself an IOException, so it must be tested first or it would
        // get the general message. Other errors, such as parse failures, are logged but never
        // shown.
        if (throwable instanceof SocketTimeoutException) {
            ToastHelper.show("网络连接超时");
        } else if (throwable instanceof IOException) {
            ToastHelper.show("网络连接失败");
        }
    }
}
