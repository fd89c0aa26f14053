/*
 * Runs code-based login in three steps: requestSendSMS asks for a validation code, login submits
 * the mobile with that code, and on success getUserInfo fetches the full profile before the view
 * gets onLoginSuccess. login stores the returned user and t first, and the detail reply then
 * replaces that user in UserManager. The callback passed to login is called only for a failed
 * reply, with false.
 */
package com.lorvoro.social.ui.account.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.account.components.bean.UserRespondBean;
import com.lorvoro.social.ui.account.components.contract.AccountContract;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class PhoneNumberLoginPresenter extends BasePresenter<AccountContract.PhoneNumberLoginView> {


    public void login(String mobile, String validateCode, Callback1<Boolean> callback) {
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("validateCode", validateCode);
        getView().showLoading("验证登录");
        // Uses the same login endpoint as password login, but the params carry validateCode in
        // place of a password.
        addTask(RetrofitUtil.service().login(reqParams.getEncryptedJSONString(),
                reqParams.getMap()), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            if (bean.isOK()) {
                UserRespondBean userRespondBean = new Gson().fromJson(bean.data, UserRespondBean.class);
                LoggedInUser user = userRespondBean.user;
                // The user saved here is provisional: getUserInfo overwrites it with the detail
                // response once the status check passes.
                UserManager.instance().updateUser(user);
                UserManager.instance().login(userRespondBean.t);
                // 账号状态无效时不继续登录
                if (!user.validAccountStatus(getView().getContext())) {
                    return;
                }
                // Called only after the status check, so an invalid account never triggers the
                // detail request or onLoginSuccess.
                getUserInfo();
            } else {
                callback.callback(false);
                ToastHelper.show(bean.msg);
            }
        });
    }

    public void getUserInfo() {
        Pair pair = NoneParam.getPair();
        // NoneParam.getPair supplies the body string and map this endpoint takes; they are cast
        // out of the raw Pair.
        addTask(RetrofitUtil.service().getMyUserDetail((String) pair.first, (Map) pair.second), result -> {
            StringRespond respond = StringRespond.parse(result, getView());
            if (respond.isOK()) {
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                UserManager.instance().updateUser(user);
                // getUserInfo shows no loading indicator of its own; login has already hidden its
                // indicator before this request is made.
                getView().onLoginSuccess();
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    public void requestSendSMS(String mobile) {
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("mobile", mobile)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().sendValidCode(reqParams.getEncryptedJSONString(), reqParams.getMap()), result -> {
            getView().hideLoading();
            StringRespond bean = StringRespond.parse(result, getView());
            if (bean.isOK()) {
                getView().onSendCaptcha();
            } else {
                ToastHelper.show(bean.msg);
            }
        });
    }

}
