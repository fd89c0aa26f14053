/*
 * Handles the subscription list screen: paging through the user's subscriptions, subscribing and
 * cancelling. The list call reports through the view. Subscribe and cancel instead report through
 * a Callback1 supplied by the caller, called only with true and only on an OK reply. On failure
 * the caller hears nothing and the user sees a toast.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.beans.SubscribeItemBean;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SubscribePresenter extends BasePresenter<Home5Contract.SubscribeView> {
    public void getMySubscribeList(int page) {
        // page is sent unchanged as current, with a page size of 10 and a timestamp taken at call
        // time.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("current",page)
                .put("size",10)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMySubscibeList(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // TypeToken keeps the element type for Gson; a null data field gives a null list.
                List<SubscribeItemBean> subscribeItemBeanList = new Gson().fromJson(stringRespond.data,new TypeToken<List<SubscribeItemBean>>(){}.getType());
                getView().onGetSubscribeList(subscribeItemBeanList);
            } else {
                ToastHelper.show(stringRespond.msg);
                // Any non-OK reply, not only a network error, ends in onNoNetwork after the toast.
                getView().onNoNetwork();
            }
        });
    }

    public void subscribeAlbum(Object id, Callback1<Boolean> callback) {
        // The id, typed Object, is sent under the momentId key.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("momentId",id)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().subscibeMirror(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void cancelSubscribe(String momentId, Callback1<Boolean> callback) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("timestamp", System.currentTimeMillis());
        // Unlike subscribeAlbum, cancelling shows a loading indicator, which the handler hides
        // before parsing.
        getView().showLoading();
        addTask(RetrofitUtil.service().cancelSubscibe(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
