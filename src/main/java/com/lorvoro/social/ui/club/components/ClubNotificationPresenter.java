/*
 * Loads the club notification page and sends audit decisions for club applications to the server.
 * getNotifications fetches results 14 at a time and reports them to the view, while the two audit
 * calls report success through a callback instead. Both audit calls show loading before the
 * request and hide it first thing in the handler; on failure they only toast the server message.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ClubNotificationPresenter extends BasePresenter<ClubContract.ClubNotificationView> {


    /**
     * Type is fixed to 5 and page size to 14, and current selects the page. A failed response
     * shows a toast and calls onNoNetwork instead of onGetNotifications.
     */
    public void getNotifications(int current) {
        JSONReqParams params = JSONReqParams.construct()
                .put("type", 5)
                .put("current", current)
                .put("size", 14);
        addTask(RetrofitUtil.service().getUserNotifys(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the List element type, so Gson builds
                        // NotificationItem objects.
                        TypeToken token = new TypeToken<List<NotificationItem>>() {
                        };
                        List<NotificationItem> notifications = gson.fromJson(respond.data, token.getType());
                        getView().onGetNotifications(notifications);
                    } else {
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * passed maps to status 2 and a refusal to 3; userId is sent as memberUserId and notifyUserId
     * as notifyId. callback only ever receives true, and only after a successful response.
     */
    public void auditClubMember(String clubId, String userId, String notifyUserId, boolean passed, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId)
                .put("memberUserId", userId)
                .put("notifyId", notifyUserId)
                .put("status", passed ? 2 : 3);
        getView().showLoading();
        addTask(RetrofitUtil.service().auditClubMember(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        callback.callback(true);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Uses the same status mapping as auditClubMember but sends no member id; for example, passed
     * false sends status 3.
     */
    public void auditClub(String clubId, String notifyId, boolean passed, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId)
                .put("notifyId", notifyId)
                .put("status", passed ? 2 : 3);
        getView().showLoading();
        addTask(RetrofitUtil.service().auditClub(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        callback.callback(true);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

}
