/*
 * Answers whether WeChat is installed, for callers deciding whether a WeChat payment or sign-in
 * can start.
 */
package com.lorvoro.social.tools.payment;

import android.content.Context;

import com.lorvoro.social.R;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Tells whether a payment app can take a payment on this device.
 */
public final class PaymentAppChecker {

    private PaymentAppChecker() {
    }

    /**
     * WeChat is usable when the WeChat app is installed.
     */
    public static boolean isWeChatUsable(Context context) {
        // Builds a WeChat API object with the app's WeChat id on every call; only its installed
        // check is used.
        return WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id)).isWXAppInstalled();
    }
}
