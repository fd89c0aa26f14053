/*
 * Loads one page of the user's notifications for the notification center view. getNotifications
 * sends the page parameters through addTask. In the reply handler it either maps the response data
 * to a list for the view, or, on any non-OK response, shows the server message and tells the view
 * it has no network.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class NotificationCenterPresenter extends BasePresenter<Home5Contract.NotificationCenterView> {
    public void getNotifications(int page) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("current",page)
                .put("size",16)
                .put("type",0);
        addTask(RetrofitUtil.service().getUserNotifys(jsonReqParams.getEncryptedJSONString(),jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // The anonymous TypeToken subclass keeps the element type, which
                // List<NotificationItem>.class cannot express. If data is null, Gson yields null
                // and that null reaches the view.
                List<NotificationItem> notificationItemList = new Gson().fromJson(stringRespond.data,new TypeToken<List<NotificationItem>>(){}.getType());
                getView().onGetNotifications(notificationItemList);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });

    }
}
