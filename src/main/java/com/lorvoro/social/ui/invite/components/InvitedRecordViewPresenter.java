/*
 * Asks the server for one page of the users the current user invited and hands the result to the
 * view. Each request carries the page number, a fixed page size of 20, the list type and the
 * current time. On success the answer's data string is parsed with Gson into users; on refusal the
 * server's message is toasted and the view is told through onNoNetwork.
 */
package com.lorvoro.social.ui.invite.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.network.StringRespond;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class InvitedRecordViewPresenter extends BasePresenter<InviteContract.InvitedRecordView> {

    /**
     * One page of the users the current user invited; type 1 those who logged in, 2 those who
     * have not yet.
     */
    public void getInviteFriends(int current, int type) {
        // The page size is fixed here at 20, so callers choose only the page number and the type.
        JSONReqParams params = JSONReqParams.construct()
                .put("current", current)
                .put("size", 20)
                .put("type", type)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getInviteFriends(params.getEncryptedJSONString(), params.getMap()), json -> {
            StringRespond respond = StringRespond.parse(json, getView());
            // A refused answer always ends in onNoNetwork, whatever its cause, after the server's
            // msg is shown.
            if (respond.isOK()) {
                // The anonymous TypeToken subclass keeps the generic List<UserBean> type so Gson
                // builds UserBean elements.
                List<UserBean> users = new Gson().fromJson(respond.data, new TypeToken<List<UserBean>>() {
                }.getType());
                getView().onGetInvitedUserInfo(users);
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }
}
