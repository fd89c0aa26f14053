/*
 * Checks that WeChat is installed, reports prepare, then asks Umeng for the WeChat user info and
 * maps each Umeng outcome onto the base's failed or succeeded. Only the openid of the answer is
 * kept.
 */
package com.lorvoro.social.tools.payment.wechat;

import android.app.Activity;

import com.lorvoro.social.tools.payment.PaymentAppChecker;
import com.lorvoro.social.tools.payment.PaymentAuthHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Signs the user in with WeChat through Umeng to bind the WeChat account (its openid). Listeners
 * run on the main thread.
 */
public final class WeChatAuthHelper extends PaymentAuthHelper<WeChatAuthHelper, WeChatAuthHelper.AuthResult> {

    /** What WeChat answers a granted sign-in with. */
    public static class AuthResult {
        public String openid;
    }

    public WeChatAuthHelper(Activity activity) {
        super(activity);
    }

    public void startByUmeng() {
        // Fails before prepare is called, so a missing WeChat never shows the prepare state.
        if (!PaymentAppChecker.isWeChatUsable(activity)) {
            failed("未安装微信");
            return;
        }
        prepare();
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            // Nothing to do when Umeng starts, because prepare has already been reported.
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                AuthResult result = new AuthResult();
                // A null map, or a map without openid, is taken as a failed sign-in.
                result.openid = data == null ? null : data.get("openid");
                if (result.openid == null) {
                    failed("微信授权失败");
                } else {
                    succeeded(result);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                failed("微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                // A cancel goes through the same failure listener, with its own message.
                failed("已取消微信授权");
            }
        });
    }
}
