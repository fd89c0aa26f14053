/*
 * Drives the password-reset screen in two calls: requestSendSMS asks the server for a validation
 * code, and forgetPassword submits the mobile, the RSA-encoded new password and that code. Both
 * build a JSONReqParams and send its encrypted JSON string together with its map. Both show
 * loading until the reply arrives, then pass success to the view or toast the server message.
 */
package com.lorvoro.social.ui.account.components.presenter;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.account.components.contract.AccountContract;

import java.util.HashMap;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ForgetPasswordPresenter extends BasePresenter<AccountContract.ForgetPasswordView> {

    public void requestSendSMS(String mobile) {
        // The timestamp is read when the request is built, so each call sends a fresh value.
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("timestamp", System.currentTimeMillis());
        String encrypted = reqParams.getEncryptedJSONString();
        HashMap<String, Object> map = reqParams.getMap();
        getView().showLoading();
        addTask(RetrofitUtil.service().sendForgetValidCode(encrypted, map), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            // Only an OK response reaches onSendCaptcha; any other result just shows bean.msg.
            if (bean.isOK()) {
                getView().onSendCaptcha();
            } else {
                ToastHelper.show(bean.msg);
            }
        });
    }

    public void forgetPassword(String mobile, String password, String validateCode) {
        // The password is RSA-encoded with the embedded public key before it is put into the
        // params, so the map never holds the plain text.
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("password", RSAUtils.publicKeyEncode(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIr9ztcOGakqTumVHYu4lNWLPFcVy9jt80kydzqPrECeekT+ZXdYRB5OUQ1n/gY3nKA63WfyQykrKrFwVwdLFLmj1EGYtC5E0ZUjDv7kBuaPiz4v65aL/zy4yLg4em2LjkpQsYrjCXXa2FpEgsq7fm+/HeMAsWiJgbCCzjAUw8OQIDAQAB"))
                .put("validateCode", validateCode)
                .put("timestamp", System.currentTimeMillis());
        String encrypted = reqParams.getEncryptedJSONString();
        HashMap<String, Object> map = reqParams.getMap();
        getView().showLoading();
        addTask(RetrofitUtil.service().changePassword(encrypted, map), result -> {
            // hideLoading runs before parsing, so the indicator clears on success and on failure
            // alike.
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            if (bean.isOK()) {
                getView().onModifySuccess();
            } else {
                ToastHelper.show(bean.msg);
            }
        });
    }
}
