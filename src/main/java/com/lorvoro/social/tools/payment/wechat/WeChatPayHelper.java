/*
 * Builds a WeChat PayReq from the server's order fields and the app's ids, tags it with a unique
 * string, and listens on EventBus for the answer carrying that tag. Listening begins in start and
 * ends on the matching answer, on a refused send, or when the fragment is destroyed, so the
 * callback fires at most once per start. Create the helper with with, set the params and callback,
 * then call start.
 */
package com.lorvoro.social.tools.payment.wechat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvoro.social.R;
import com.lorvoro.social.events.WeChatPayCallbackEvent;
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pays a server-prepared WeChat order through the WeChat SDK. WeChat answers to
 * {@code wxapi.WXPayEntryActivity}, which posts a {@link WeChatPayCallbackEvent}; the event whose
 * tag matches this payment's reaches the callback. The helper stops listening when its fragment
 * is destroyed.
 */
public final class WeChatPayHelper implements LifecycleEventObserver {

    private WeChatPayParam params;
    private WeChatPayCallback payCallback;
    /**
     * orderId, "@" and the start time in milliseconds; order A1 started at millisecond 1000 gives
     * A1@1000. It is sent as extData so the answer can be matched to this start.
     */
    private String payTag;

    private WeChatPayHelper(Fragment fragment) {
        // Observes the fragment from construction on, so the helper can unregister when the
        // fragment is destroyed.
        fragment.getLifecycle().addObserver(this);
    }

    public static WeChatPayHelper with(Fragment fragment) {
        return new WeChatPayHelper(fragment);
    }

    public WeChatPayHelper setParams(WeChatPayParam params) {
        this.params = params;
        return this;
    }

    public WeChatPayHelper setPayCallback(WeChatPayCallback payCallback) {
        this.payCallback = payCallback;
        return this;
    }

    public void start(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // Registers the app id with WeChat before the request is sent.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = context.getString(R.string.wechat_partner_id);
        // params must be set before start; its fields map one to one onto the request.
        req.prepayId = params.prepay_id;
        req.nonceStr = params.randomStr;
        req.timeStamp = params.timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = params.sign;
        // Stamped anew on every start, so an answer left over from an earlier start no longer
        // matches.
        payTag = params.orderId + "@" + System.currentTimeMillis();
        req.extData = payTag;
        // Registered before sending, so the helper is already listening when an answer can arrive;
        // the check avoids EventBus's error on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // WeChat refuses the request when it is not installed: nothing will answer
        if (!api.sendReq(req)) {
            stop();
            if (payCallback != null) payCallback.onPayFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeChatPayCallbackEvent event) {
        // Answers for other payments, and answers arriving before any start, are ignored.
        if (payTag == null || !payTag.equals(event.payTag)) return;
        // Unregistered before the callback runs, so each answer reaches the callback only once.
        stop();
        if (payCallback == null) return;
        if (event.status == WeChatPayCallbackEvent.Status.succeed) {
            payCallback.onPaySuccess();
        } else {
            payCallback.onPayFailed();
        }
    }

    private void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The registration check skips this step when the helper has already stopped after an
        // answer or a refused send.
        if (event == Lifecycle.Event.ON_DESTROY && EventBus.getDefault().isRegistered(this)) {
            stop();
        }
    }
}
