/*
 * Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which is not served here. Signing
 * in needs the Alipay app, which is not on this machine: every sign-in answers resultStatus "6001",
 * not granted.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * authInfo and showLoading are ignored here, while the SDK's authV2 sends authInfo to Alipay
     * for authorisation.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未安装支付宝");
        result.put("result", "");
        return result;
    }
}
