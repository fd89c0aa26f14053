/*
 * Builds the SDK handle with the app id from resources and feeds it the launching intent and every
 * later one. The SDK calls back onResp, which maps the error code to a status, posts it on the
 * default EventBus for whichever screen started the payment, and closes the activity. Intents the
 * SDK does not handle close it at once.
 */
package com.lorvoro.social.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvoro.social.R;
import com.lorvoro.social.events.WeChatPayCallbackEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat answers a payment (WeChat looks for {@code <package>.wxapi.WXPayEntryActivity}):
 * posts the outcome as a {@link WeChatPayCallbackEvent} with the payment's tag, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id));
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the newest one rather than the launch
        // intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type post nothing but still close the page below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayCallbackEvent.Status status;
            // ERR_OK maps to succeed, ERR_USER_CANCEL to canceled, and any other code to failed.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                status = WeChatPayCallbackEvent.Status.succeed;
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                status = WeChatPayCallbackEvent.Status.canceled;
            } else {
                status = WeChatPayCallbackEvent.Status.failed;
            }
            EventBus.getDefault().post(new WeChatPayCallbackEvent(status, ((PayResp) resp).extData));
        }
        finish();
    }
}
