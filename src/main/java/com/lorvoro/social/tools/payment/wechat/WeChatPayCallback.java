/*
 * Only two outcomes; WeChat's own error code is not passed on.
 */
package com.lorvoro.social.tools.payment.wechat;

/**
 * Outcome of a WeChat payment, called on the main thread.
 */
public interface WeChatPayCallback {

    void onPaySuccess();

    void onPayFailed();
}
