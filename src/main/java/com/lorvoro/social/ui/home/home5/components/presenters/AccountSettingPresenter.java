/*
 * Sends SMS verification codes and submits account deletion for an AccountSettingView. Each method
 * wraps one encrypted request in showLoading and hideLoading. The caller's callback is called with
 * true only when the server reports success; otherwise the server message is toasted and the
 * callback is not called.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AccountSettingPresenter extends BasePresenter<Home5Contract.AccountSettingView> {

    /**
     * callback1 never receives false, so a caller must treat the absence of a call as failure.
     */
    public void requestSendSMS(String mobile, Callback1<Boolean> callback1) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("mobile", mobile);


        getView().showLoading();
        addTask(RetrofitUtil.service().sendValidCode(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            // Loading is hidden before parsing, so an error response still clears it.
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                callback1.callback(true);
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }

    /**
     * Sends valCode under the key validateCode; as in requestSendSMS, the callback is called only
     * with true, after a successful response.
     */
    public void deleteAccount(String valCode, Callback1<Boolean> callback1) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("validateCode", valCode);

        getView().showLoading();
        addTask(RetrofitUtil.service().destroyAccount(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                callback1.callback(true);
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }
}
