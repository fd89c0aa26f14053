/*
 * Loads profile data for an InfoPanelView: the signed-in user's own detail, and another user's
 * detail by id. getUserInfo also writes the parsed LoggedInUser into UserManager before it
 * notifies the view, so other readers of UserManager see the refreshed profile. getUserDetail only
 * passes the parsed UserBean to the view. Neither shows a loading indicator, and failures only
 * toast the server message.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class InfoPanelPresenter extends BasePresenter<Home5Contract.InfoPanelView> {

    /**
     * The user's own profile needs no parameters, so the request is built from NoneParam's pair.
     */
    public void getUserInfo() {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();

        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                LoggedInUser loggedInUser = gson.fromJson(ret.data, LoggedInUser.class);

                // Stored before the view callback, so anything onGetUserInfo reads from
                // UserManager already holds the new data.
                UserManager.instance().updateUser(loggedInUser);

                getView().onGetUserInfo(loggedInUser);
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }

    /**
     * userId is sent as given together with the current time; the result goes only to the view and
     * is not stored in UserManager.
     */
    public void getUserDetail(String userId) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("timestamp", System.currentTimeMillis())
                .put("userId", userId);


        addTask(RetrofitUtil.service().getUserDetail(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                UserBean userBean = gson.fromJson(ret.data, UserBean.class);

                getView().onGetUserDetail(userBean);
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }
}
