/*
 * Declares the two outcomes a payment reports; on failure the raw Alipay status is passed along so
 * callers can tell a cancel from an error.
 */
package com.lorvoro.social.tools.payment.alipay;

/**
 * Outcome of an Alipay payment, called on the main thread.
 */
public interface AliPayCallback {

    void onPaySuccess();

    /**
     * @param resultStatus the result status Alipay answered, e.g. "6001" when the payment was left
     */
    void onPayFailed(String resultStatus);
}
