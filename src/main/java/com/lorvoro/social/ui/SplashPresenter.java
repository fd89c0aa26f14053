/*
 * Fetches the data the splash screen needs at startup and stores it in app-wide managers. Each
 * request builds its path and parameters from NoneParam.getPair(), queues the call through
 * addTask, and reads the reply with StringRespond.parse against the view; a failed reply shows the
 * server message as a toast. Server config is both saved and parsed before the view hears
 * onDataSetPrepared. Permission switches go to UserPermissionChecker. User details update
 * UserManager before the caller's callback runs. Every response handler calls getView(), so a view
 * must still be attached when replies arrive.
 */
package com.lorvoro.social.ui;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.config.ServerConfigManager;
import com.lorvoro.social.manager.config.ServerConfigParser;
import com.lorvoro.social.manager.permission.SwitchData;
import com.lorvoro.social.manager.permission.UserPermissionChecker;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class SplashPresenter extends BasePresenter<SplashView> {

    public void getServerConfig(boolean showLoading) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        if (showLoading) {
            // The loading dialog is shown only on request, but hideLoading in the handler runs
            // either way, even when showLoading was false.
            getView().showLoading("获取数据...");
        }
        addTask(RetrofitUtil.service().getConfig(pair.first, pair.second), response -> {
            getView().hideLoading();
            StringRespond parse = StringRespond.parse(response, getView());
            if (parse.isOK()) {
                // The raw JSON is stored and then parsed into runtime config; onDataSetPrepared
                // fires only after both steps, so the view reads parsed values.
                ServerConfigManager.saveConfigJSON(parse.data);
                ServerConfigParser.parse(parse.data);
                getView().onDataSetPrepared();
            } else {
                ToastHelper.show(parse.msg);
            }
        });
    }

    public void getVipPermissionOns() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        // This request shows no loading indicator; its reply data is deserialised into SwitchData
        // and handed to the UserPermissionChecker singleton.
        addTask(RetrofitUtil.service().getVipPermissionOns(pair.first, pair.second), response -> {
            StringRespond parse = StringRespond.parse(response, getView());
            if (parse.isOK()) {
                SwitchData switchData = new Gson().fromJson(parse.data, SwitchData.class);
                UserPermissionChecker.get().saveData(switchData);
            } else {
                ToastHelper.show(parse.msg);
            }
        });
    }

    public void getUserInfo(Callback1<LoggedInUser> callback1) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), response -> {
            getView().hideInvisibleLoading();
            StringRespond parse = StringRespond.parse(response, getView());
            if (parse.isOK()) {
                LoggedInUser loggedInUser = new Gson().fromJson(parse.data, LoggedInUser.class);
                // The user is stored even when the account status check fails; the callback runs
                // only when validAccountStatus passes, so in that case the caller never hears
                // back.
                UserManager.instance().updateUser(loggedInUser);
                if (loggedInUser.validAccountStatus(getView().getContext())) {
                    callback1.callback(loggedInUser);
                }
            } else {
                ToastHelper.show(parse.msg);
            }
        });
    }
}
