/*
 * Fetches a page of users for the video container view, with the same filters, coordinates and
 * paging as the recommend presenter. It also adds the current time to each request. It shows no
 * loading indicator, skips null parse results, and on failure only shows a toast.
 */
package com.lorvoro.social.ui.home.home1.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.map.amap.AMapUtils;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

public class VideoContainerPresenter extends BasePresenter<Home1Contract.VideoContainerView> {

    /**
     * The parameter order is different from UsersRecommendPresenter.getUserList, where sex comes
     * second. Callers must match this signature.
     */
    public void getUserList(int searchType,
                            int minDistance, int maxDistance, int minOnlineTime, int maxOnlineTime,
                            ServerArea serverArea, int sex,int current) {

        int size = 20;
        String[] coordinates = AMapUtils.getCoordinates();
        // A current-millisecond timestamp is added to each request, so two calls with the same
        // filters still send different params.
        JSONReqParams params = JSONReqParams.construct()
                .put("timestamp",System.currentTimeMillis())
                .put("searchType", searchType)
                .put("sex",sex)
                .put("latitude", coordinates[0])
                .put("longitude", coordinates[1])
                .put("current",current)
                .put("size",size);

        // A negative value leaves the filter out of the request.
        if (minDistance > -1)params.put("minDistance",minDistance);
        if (maxDistance > -1)params.put("maxDistance",maxDistance);
        if (minOnlineTime > -1)params.put("minOnlineTime",minOnlineTime);
        if (maxOnlineTime > -1)params.put("maxOnlineTime",maxOnlineTime);
        if (null != serverArea){
            params.put("cityId",serverArea.id);
            LogHelper.e(serverArea.toString());
        }

        addTask(RetrofitUtil.service()
                        .getUserList(params.getEncryptedJSONString(),params.getMap()),
                json -> {
                    StringRespond resp = StringRespond.parse(json,getView());
                    if(resp.isOK()){
                        List<UserBean> users = new Gson().fromJson(resp.data,new TypeToken<List<UserBean>>(){}.getType());
                        // A null result from Gson, such as for a null data string, is skipped, so
                        // the view is not called.
                        if(users != null){
                            getView().onGetUserList(users);
                        }
                    }else{
                        // Unlike the recommend presenter, a failure does not call onNoNetwork, so
                        // the view keeps whatever it already shows.
                        ToastHelper.show(resp.msg);
                    }
                }
        );
    }

}
