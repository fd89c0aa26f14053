/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not served here. A payment
 * needs the Alipay app (or Alipay's web cashier), and neither is on this machine: every payment
 * answers resultStatus "6001", not paid, so the app takes its unpaid branch. Only a test's own
 * call may put a payment app in place (setPaymentApp).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** A payment app: pays the signed order and answers Alipay's resultStatus. */
    public interface PaymentApp {
        String pay(String orderInfo);
    }

    private static volatile PaymentApp paymentApp;

    public PayTask(Activity activity) {
    }

    /** For tests only: the payment app that takes the next payments; null for none (the default). */
    public static void setPaymentApp(PaymentApp app) {
        paymentApp = app;
    }

    /**
     * showPayLoading is ignored here, while in the SDK's payV2 it decides whether a loading view
     * shows during payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        PaymentApp app = paymentApp;
        Map<String, String> result = new HashMap<>();
        if (app == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "未安装支付宝");
        } else {
            result.put("resultStatus", app.pay(orderInfo));
            result.put("memo", "");
        }
        result.put("result", "");
        return result;
    }
}
