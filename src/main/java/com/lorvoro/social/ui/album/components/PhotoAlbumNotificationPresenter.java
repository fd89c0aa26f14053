/*
 * Fetches pages of notifications and clears them, with both requests sending the same "type" value
 * of 2. Results are reported to the notification view.
 */
package com.lorvoro.social.ui.album.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PhotoAlbumNotificationPresenter extends BasePresenter<AlbumContract.PhotoAlbumNotificationView> {

    /**
     * Requests page "page" with a fixed size of 16 and no loading indicator. On failure it toasts
     * the message and also calls onNoNetwork.
     */
    public void getNotifications(int page){
        JSONReqParams params = JSONReqParams.construct()
                .put("current", page)
                .put("size", 16)
                .put("type", 2)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getUserNotifys(params.getEncryptedJSONString(),params.getMap()),respond -> {
            StringRespond stringRespond = StringRespond.parse(respond,getView());
            if (stringRespond.isOK()) {
                Gson gson = new Gson();
                List<NotificationItem> list = gson.fromJson(stringRespond.data, new TypeToken<List<NotificationItem>>() {
                }.getType());
                getView().onGetNotifications(list);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Shows the loading state for the request and hides it before parsing the reply.
     * onClearNotifications is called only on success; a failure only shows a toast.
     */
    public void clearNotifications(){
        JSONReqParams params = JSONReqParams.construct()
                .put("type",2)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().clearNotify(params.getEncryptedJSONString(),params.getMap()),respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond,getView());
            if (stringRespond.isOK()) {
                getView().onClearNotifications();
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
