/*
 * Fetches pending friend requests and approves or rejects them. auditFriend sends the decision,
 * toasts the server message and, on success, reloads the request list through getNewFriends. An
 * approval also notifies QIMManager and posts a RefreshContactEvent on the default EventBus.
 */
package com.lorvoro.social.ui.home.home4.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.manager.im.QIMManager;
import com.lorvoro.social.manager.im.events.RefreshContactEvent;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class FriendRequestPresenter extends BasePresenter<HomeContract.FriendRequestView> {

    public void getNewFriends() {
        Pair<String, Map<String, Object>> objectMapPair = NoneParam.getPair();
        addTask(
                RetrofitUtil.service().getNewFriends(objectMapPair.first, objectMapPair.second),
                (json) -> {
                    // Loading is hidden before the status check, so it clears on both branches.
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(json, getView());
                    if (respond.isOK()) {
                        List<FriendBean> friendBeans =
                                new Gson().fromJson(respond.data, new TypeToken<List<FriendBean>>() {
                                }.getType());
                        getView().onGetNewFriends(friendBeans);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

    public void auditFriend(String userId, boolean isApproved) {
        // Status encodes the decision: 2 for approval and 3 for rejection, so auditFriend(id,
        // false) sends status 3.
        JSONReqParams params = JSONReqParams.construct()
                .put("userId", userId)
                .put("status", isApproved ? 2 : 3);

        // The loader shown here is cleared by the response callback.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().auditFriends(params.getEncryptedJSONString(), params.getMap()),
                (json) -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(json, getView());
                    // The server message is toasted whether the audit succeeded or not.
                    ToastHelper.show(respond.msg);
                    if (respond.isOK()) {
                        // After a successful audit the request list is reloaded so the handled
                        // entry reflects its new state; the IM notification and
                        // RefreshContactEvent follow only for approvals.
                        getNewFriends();
                        if (isApproved) {
                            QIMManager.instance.notifyFriendApplicationPassed(userId);
                            EventBus.getDefault().post(new RefreshContactEvent());
                        }
                    }
                }
        );
    }
}
