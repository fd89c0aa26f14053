package com.lorvoro.social.tools.payment.wechat;

import android.app.Activity;

import com.lorvoro.social.tools.payment.PaymentAppChecker;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Signs the user in with WeChat through Umeng to bind the WeChat account (its openid). Listeners
 * run on the main thread.
 */
public final class WeChatAuthHelper {

    public interface OnPrepareListener {
        void onPrepare();
    }

    public interface OnAuthFailedListener {
        void onAuthFailed(String message);
    }

    public interface OnAuthSuccessListener {
        void onAuthSuccess(AuthResult result);
    }

    /** What WeChat answers a granted sign-in with. */
    public static class AuthResult {
        public String openid;
    }

    private final Activity activity;
    private OnPrepareListener onPrepareListener;
    private OnAuthFailedListener onAuthFailedListener;
    private OnAuthSuccessListener onAuthSuccessListener;

    public WeChatAuthHelper(Activity activity) {
        this.activity = activity;
    }

    public WeChatAuthHelper setOnPrepareListener(OnPrepareListener listener) {
        onPrepareListener = listener;
        return this;
    }

    public WeChatAuthHelper setOnAuthFailedListener(OnAuthFailedListener listener) {
        onAuthFailedListener = listener;
        return this;
    }

    public WeChatAuthHelper setOnAuthSuccessListener(OnAuthSuccessListener listener) {
        onAuthSuccessListener = listener;
        return this;
    }

    public void startByUmeng() {
        if (!PaymentAppChecker.isWeChatUsable(activity)) {
            failed("未安装微信");
            return;
        }
        if (onPrepareListener != null) onPrepareListener.onPrepare();
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                AuthResult result = new AuthResult();
                result.openid = data == null ? null : data.get("openid");
                if (result.openid == null) {
                    failed("微信授权失败");
                } else if (onAuthSuccessListener != null) {
                    onAuthSuccessListener.onAuthSuccess(result);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                failed("微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                failed("已取消微信授权");
            }
        });
    }

    private void failed(String message) {
        if (onAuthFailedListener != null) onAuthFailedListener.onAuthFailed(message);
    }
}
