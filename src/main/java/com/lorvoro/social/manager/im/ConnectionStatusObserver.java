/*
 * Singleton connection listener for the IM client that shows a toast when the user is kicked
 * offline by a login on another client or when the account is blocked; every other status is
 * ignored.
 */
package com.lorvoro.social.manager.im;

import io.rong.imlib.RongIMClient;

import org.torletor.core.tools.ToastHelper;

/**
 * 连接状态监听，被踢下线或账号被锁定时弹出提示
 */
public final class ConnectionStatusObserver implements RongIMClient.ConnectionStatusListener {
    private final static ConnectionStatusObserver instance = new ConnectionStatusObserver();

    private ConnectionStatusObserver() {
    }

    public static ConnectionStatusObserver get() {
        return instance;
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        if (connectionStatus.equals(ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {
            ToastHelper.show("您已在其他端进行登录");
        } else if (connectionStatus.equals(ConnectionStatus.CONN_USER_BLOCKED)) {
            ToastHelper.show("您的账号已被锁定");
        }
    }
}
