/*
 * Handles sign-up. requestSendSMS asks for a validation code, and register sends the mobile, that
 * code, a sex value of 1, a timestamp and the RSA-encoded password. Unlike the other account
 * presenters, both methods toast the server message whether or not the reply succeeds. A
 * successful register goes through handleLoginResult, which stores the returned user and t and
 * calls onRegistered if the account status check passes.
 */
package com.lorvoro.social.ui.account.components.presenter;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.account.components.bean.UserRespondBean;
import com.lorvoro.social.ui.account.components.contract.AccountContract;

import java.util.HashMap;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.encrypt.RSAUtils;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class RegisterPresenter extends BasePresenter<AccountContract.RegisterView> {

    public void requestSendSMS(String phone) {
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", phone)
                .put("timestamp", System.currentTimeMillis());
        HashMap<String, Object> paramMap = reqParams.getMap();
        String requestBody = reqParams.getEncryptedJSONString();
        getView().showLoading("正在获取验证码");
        addTask(RetrofitUtil.service().sendSMS(requestBody, paramMap), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            ToastHelper.show(bean.msg);
            if (bean.isOK()) {
                getView().onSendCaptcha();
            }
        });
    }

    public void register(String mobile, String validateCode, String password) {
        // sex is always sent as 1; the caller has no parameter that changes it.
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("validateCode", validateCode)
                .put("sex", 1)
                .put("timestamp", System.currentTimeMillis())
                .put("password", RSAUtils.publicKeyEncode(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIr9ztcOGakqTumVHYu4lNWLPFcVy9jt80kydzqPrECeekT+ZXdYRB5OUQ1n/gY3nKA63WfyQykrKrFwVwdLFLmj1EGYtC5E0ZUjDv7kBuaPiz4v65aL/zy4yLg4em2LjkpQsYrjCXXa2FpEgsq7fm+/HeMAsWiJgbCCzjAUw8OQIDAQAB"));
        HashMap<String, Object> paramMap = reqParams.getMap();
        String requestBody = reqParams.getEncryptedJSONString();
        getView().showLoading("正在注册");
        // hideLoading runs before parsing, so the indicator clears for every reply.
        addTask(RetrofitUtil.service().register(requestBody, paramMap), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            ToastHelper.show(bean.msg);
            if (bean.isOK()) {
                handleLoginResult(bean);
            }
        });
    }

    private void handleLoginResult(StringRespond bean) {
        // Registration data is decoded with the same UserRespondBean shape as login, so
        // registering also calls UserManager.login with t.
        UserRespondBean userRespondBean = new Gson().fromJson(bean.data, UserRespondBean.class);
        LoggedInUser user = userRespondBean.user;
        // The user is saved before the status check, so an invalid account still leaves its user
        // and t stored while onRegistered is skipped.
        UserManager.instance().updateUser(user);
        UserManager.instance().login(userRespondBean.t);
        // 账号状态无效时不继续登录
        if (!user.validAccountStatus(getView().getContext())) {
            return;
        }
        getView().onRegistered();
    }
}
