/*
 * Backs the settings view: loading the current user, binding WeChat or Alipay accounts, and
 * logging out. bindWxOrAliAccount chains into getUserInfo after a successful bind, so the
 * refreshed user is written to UserManager and handed to the view. The bind and logout calls show
 * a labelled loading indicator and hide it at the start of their reply handlers.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import io.reactivex.functions.Consumer;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class SettingPresenter extends BasePresenter<Home5Contract.SettingView> {
    public void getUserInfo() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // Unlike RechargePresenter.getMyInfo there is no null check here, so whatever Gson
                // returns goes to both UserManager and the view.
                LoggedInUser user = new Gson().fromJson(stringRespond.data,LoggedInUser.class);
                UserManager.instance().updateUser(user);
                getView().onGetUserInfo(user);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void bindWxOrAliAccount(String aliY, String wx) {
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("aliOpenId",aliY).put("wxOpenId", wx);
        getView().showLoading("绑定中");
        addTask(RetrofitUtil.service().bindWxOrAliAccount(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            // The server message is shown on success and failure alike; only success triggers the
            // refresh.
            ToastHelper.show(stringRespond.msg);
            if (stringRespond.isOK()) getUserInfo();// 绑定成功后刷新用户的数据
        });
    }

    public void logout() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        getView().showLoading("退出登录");
        // An anonymous Consumer rather than a lambda; it behaves the same as the other reply
        // handlers.
        addTask(RetrofitUtil.service().logout(pair.first, pair.second), new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                getView().hideLoading();
                StringRespond stringRespond = StringRespond.parse(s,getView());
                if (stringRespond.isOK()) {
                    // The view is told of logout only when the server confirms it; otherwise the
                    // user stays in place with a toast.
                    getView().onLogout();
                } else {
                    ToastHelper.show(stringRespond.msg);
                }
            }
        });
    }
}
