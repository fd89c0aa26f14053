/*
 * Created with with and configured with setSign and setPayCallback. start then hands the signed
 * order to Alipay on a worker thread and reports one outcome through the callback on the main
 * thread.
 */
package com.lorvoro.social.tools.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a server-signed Alipay order through the Alipay SDK. The SDK call blocks, so it runs on its
 * own thread; the callback runs on the main thread. Only resultStatus "9000" is a payment.
 */
public final class AliPayHelper {

    private static final String PAID = "9000";

    private final Activity activity;
    /**
     * Must be set before start; it is passed to the SDK as given.
     */
    private String sign;
    private AliPayCallback payCallback;

    private AliPayHelper(Activity activity) {
        this.activity = activity;
    }

    public static AliPayHelper with(Activity activity) {
        return new AliPayHelper(activity);
    }

    /**
     * @param sign the signed order string the server answered
     */
    public AliPayHelper setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public AliPayHelper setPayCallback(AliPayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Blocks until the user finishes or leaves Alipay; every start runs on a new thread.
            Map<String, String> result = new PayTask(activity).payV2(sign, true);
            final String resultStatus = result.get("resultStatus");
            main.post(() -> {
                // Read on the main thread when the answer arrives, so a callback set after start
                // but before the answer is still used; a null callback drops the result.
                if (payCallback == null) return;
                if (PAID.equals(resultStatus)) {
                    payCallback.onPaySuccess();
                } else {
                    // Any other status, including null when the map has none, is reported as a
                    // failure carrying that status.
                    payCallback.onPayFailed(resultStatus);
                }
            });
        }, "alipay").start();
    }
}
