/*
 * Performs password login. login builds a request holding the timestamp, the mobile and the
 * RSA-encoded password, and sends it with a loading message. An OK reply goes to
 * handleLoginResult; any other reply toasts the server message. handleLoginResult decodes the
 * data, stores the user and t in UserManager, and notifies the view only if the account status
 * check passes.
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

public class LoginPresenter extends BasePresenter<AccountContract.LoginView> {

    public void login(String mobile, String password) {
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("timestamp", System.currentTimeMillis())
                .put("mobile", mobile)
                .put("password", RSAUtils.publicKeyEncode(password,
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCIr9ztcOGakqTumVHYu4lNWLPFcVy9jt80kydzqPrECeekT+ZXdYRB5OUQ1n/gY3nKA63WfyQykrKrFwVwdLFLmj1EGYtC5E0ZUjDv7kBuaPiz4v65aL/zy4yLg4em2LjkpQsYrjCXXa2FpEgsq7fm+/HeMAsWiJgbCCzjAUw8OQIDAQAB"));

        HashMap<String, Object> paramMap = reqParams.getMap();
        String requestBody = reqParams.getEncryptedJSONString();
        getView().showLoading("正在登录");
        addTask(RetrofitUtil.service().login(requestBody, paramMap), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            if (bean.isOK()) {
                handleLoginResult(bean);
            } else {
                ToastHelper.show(bean.msg);
            }
        });
    }

    private void handleLoginResult(StringRespond bean) {
        // bean.data is decoded as a UserRespondBean, giving the user object and the t value that
        // is passed to UserManager.login.
        UserRespondBean userRespondBean = new Gson().fromJson(bean.data, UserRespondBean.class);
        LoggedInUser user = userRespondBean.user;
        // The user and t are saved before the status check, so they stay in UserManager even when
        // the check fails and onLoginSuccess is skipped.
        UserManager.instance().updateUser(user);
        UserManager.instance().login(userRespondBean.t);
        // 账号状态无效时不继续登录
        if (!user.validAccountStatus(getView().getContext())) {
            return;
        }
        getView().onLoginSuccess();
    }

}
