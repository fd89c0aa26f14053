/*
 * Runs Alipay's sign-in on a background thread, since the SDK call waits for the user. It then
 * turns the answer into an AuthResult or a failure on the main thread. start reports prepare
 * first, and parse decides success from the returned map alone.
 */
package com.lorvoro.social.tools.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.AuthTask;
import com.lorvoro.social.tools.payment.PaymentAuthHelper;

import java.util.Map;

/**
 * Signs the user in with Alipay (Alipay's AuthTask) to bind the Alipay account. The tree has no
 * endpoint that gives the server-signed auth info, so none is passed. Listeners run on the main
 * thread.
 */
public final class AliPayAuthHelper extends PaymentAuthHelper<AliPayAuthHelper, AliPayAuthHelper.AuthResult> {

    /** What Alipay answers a granted sign-in with. */
    public static class AuthResult {
        /**
         * Taken from user_id in the result string, with quotes removed.
         */
        public String userId;
    }

    public AliPayAuthHelper(Activity activity) {
        super(activity);
    }

    public void start() {
        prepare();
        // Built before the thread starts and bound to the main looper, so outcomes reach listeners
        // on the main thread whichever thread called start.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // Blocks this worker thread until Alipay answers; every start makes a new thread.
            Map<String, String> answer = new AuthTask(activity).authV2(null, true);
            final AuthResult result = parse(answer);
            main.post(() -> {
                if (result != null) {
                    succeeded(result);
                } else {
                    // Any answer that is not a granted sign-in, including a cancel, ends here with
                    // the same fixed message.
                    failed("支付宝授权失败");
                }
            });
        }, "alipay-auth").start();
    }

    /** A granted sign-in: resultStatus 9000 and, in "result", result_code=200 and user_id=... */
    private static AuthResult parse(Map<String, String> answer) {
        // Anything other than status 9000 with a result string is a failure.
        if (!"9000".equals(answer.get("resultStatus")) || answer.get("result") == null) return null;
        String code = null;
        AuthResult result = new AuthResult();
        for (String pair : answer.get("result").split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String key = pair.substring(0, eq);
            // Values may arrive quoted, so the quotes are stripped; the result
            // result_code=200&user_id="u1" gives code 200 and userId u1.
            String value = pair.substring(eq + 1).replace("\"", "");
            if ("result_code".equals(key)) code = value;
            if ("user_id".equals(key)) result.userId = value;
        }
        // Both parts are needed: code 200 without a user_id, or a user_id with any other code,
        // counts as a failure.
        return "200".equals(code) && result.userId != null ? result : null;
    }
}
