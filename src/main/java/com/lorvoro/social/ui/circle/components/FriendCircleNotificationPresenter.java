/*
 * Loads pages of notifications and clears them for a FriendCircleNotificationView. Both requests
 * send type 1, so loading and clearing act on the same category. Each reply is parsed with
 * StringRespond, and any failure toasts the server's msg. Clearing wraps its request in the
 * invisible loading indicator, which is hidden before the reply is checked.
 */
package com.lorvoro.social.ui.circle.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleNotificationPresenter extends BasePresenter<FriendCircleContract.FriendCircleNotificationView> {

    /**
     * Pages hold 14 entries. On failure a toast is shown and the view ends its loading.
     */
    public void getNotifications(int current){
        JSONReqParams params = JSONReqParams.construct()
                .put("type",1)
                .put("current",current)
                .put("size",14)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getUserNotifys(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        // The data field is read as a JSON array into a typed list through a
                        // TypeToken before it is handed to the view.
                        List<NotificationItem> items = gson.fromJson(respond.data, new TypeToken<List<NotificationItem>>(){}.getType());
                        getView().onGetNotifications(items);
                    }else{
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * Sends only the type and a timestamp, with no page or id, so nothing narrows the request
     * below type 1.
     */
    public void clearNotifications(){
        JSONReqParams params = JSONReqParams.construct()
                .put("type",1)
                .put("timestamp",System.currentTimeMillis());
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .clearNotify(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        // The view hears of the clear only after the server confirms it.
                        getView().onClearNotifications();
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });
    }
}
