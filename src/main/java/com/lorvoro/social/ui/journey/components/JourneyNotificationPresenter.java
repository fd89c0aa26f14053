/*
 * Loads the journey notification list page by page and clears it, reporting to
 * JourneyNotificationView. Both requests go through addTask with a time-stamped JSONReqParams and
 * parse the reply with StringRespond; failures toast the server message.
 */
package com.lorvoro.social.ui.journey.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JourneyNotificationPresenter extends BasePresenter<JourneyContract.JourneyNotificationView> {

    /**
     * 获取通知列表
     */
    public void getNotifications(int current) {
        // Journey notifications are type 3, for the list and for clearing. Each page holds 14
        // items.
        JSONReqParams params = JSONReqParams.construct()
                .put("type", 3)
                .put("current", current)
                .put("size", 14)
                .put("timestamp", System.currentTimeMillis());
        addTask(
                RetrofitUtil.service().getUserNotifys(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The TypeToken subclass carries List<NotificationItem>, so Gson builds
                        // NotificationItem objects rather than generic maps.
                        List<NotificationItem> items = new Gson().fromJson(respond.data,
                                new TypeToken<List<NotificationItem>>(){}.getType());
                        getView().onGetNotifications(items);
                    } else {
                        ToastHelper.show(respond.msg);
                        // A failed page load also calls onNoNetwork; a failed clear does not.
                        getView().onNoNetwork();
                    }
                }
        );
    }

    /**
     * 清空通知列表
     */
    public void clearNotifications() {
        // Clearing sends the type but no current or size, so the request names no page.
        JSONReqParams params = JSONReqParams.construct()
                .put("type", 3)
                .put("timestamp", System.currentTimeMillis());

        // Only clearing shows the loading indicator; the handler hides it before checking the
        // result.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().clearNotify(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // onClearNotifications fires only after the server reports success, so the
                        // view hears of the clear only after confirmation.
                        getView().onClearNotifications();
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }
}
