/*
 * Fetches users for the recommend view and delivers them through onGetUserList. getUserList builds
 * request params from the search filters, the current coordinates and a page number, and leaves
 * out any filter given as a negative value. getDailyQualityUsers serves the list from
 * DailyQualityUsersManager while it has not expired. Otherwise it fetches the list, stores the raw
 * JSON there, and then delivers it. Both calls show a toast and call onNoNetwork on a failed
 * response.
 */
package com.lorvoro.social.ui.home.home1.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.map.amap.AMapUtils;
import com.lorvoro.social.ui.home.home1.DailyQualityUsersManager;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.LogHelper;
import org.torletor.core.tools.ToastHelper;

public class UsersRecommendPresenter extends BasePresenter<Home1Contract.UsersRecommendView> {



    public void getUserList(int searchType,
                            int sex,
                            int minDistance, int maxDistance, int minOnlineTime, int maxOnlineTime, ServerArea serverArea,int current) {

        // The page size is fixed at 20, and current picks which page to ask for.
        int size = 20;
        // Index 0 is sent as latitude and index 1 as longitude.
        String[] coordinates = AMapUtils.getCoordinates();
        JSONReqParams params = JSONReqParams.construct()
                .put("searchType", searchType)
                .put("sex",sex)
                .put("latitude", coordinates[0])
                .put("longitude", coordinates[1])
                .put("current",current)
                .put("size",size);

        // A negative bound means no filter, so the key is left out of the request. Zero counts as
        // a real bound.
        if (minDistance > -1)params.put("minDistance",minDistance);
        if (maxDistance > -1)params.put("maxDistance",maxDistance);
        if (minOnlineTime > -1)params.put("minOnlineTime",minOnlineTime);
        if (maxOnlineTime > -1)params.put("maxOnlineTime",maxOnlineTime);
        if (null != serverArea){
            params.put("cityId",serverArea.id);
            LogHelper.e(serverArea.toString());
        }
        // Only the first page shows the loading overlay, so loading later pages does not block the
        // list.
        if (current == 1)getView().showInvisibleLoading();

        addTask(RetrofitUtil.service()
                        .getUserList(params.getEncryptedJSONString(),params.getMap()),
                json -> {
                    // The overlay is hidden on every response, including ones for later pages that
                    // never showed it.
                    getView().hideInvisibleLoading();
                    StringRespond resp = StringRespond.parse(json,getView());
                    if(resp.isOK()){
                        // The data string is parsed as a JSON array of UserBean.
                        List<UserBean> users = new Gson().fromJson(resp.data,new TypeToken<List<UserBean>>(){}.getType());
                        getView().onGetUserList(users);

                    }else{
                        ToastHelper.show(resp.msg);
                        getView().onNoNetwork();
                    }
                }

                );
    }

    public void getDailyQualityUsers(){
        String[] coordinates = AMapUtils.getCoordinates();

        JSONReqParams params = JSONReqParams.construct()
                .put("latitude", coordinates[0])
                .put("longitude", coordinates[1])
                ;

        // While the cache has not expired, the cached list is delivered at once with no request
        // and no loading indicator.
        if(!DailyQualityUsersManager.isExpired()){
            getView().onGetUserList(DailyQualityUsersManager.getCacheUsers());
            return;
        }
        getView().showLoading();
        addTask(RetrofitUtil.service()
                        .dailyQualityUser(params.getEncryptedJSONString(),params.getMap()),
                json->{
                    getView().hideLoading();
                    StringRespond resp = StringRespond.parse(json,getView());
                    if(resp.isOK()){
                        // The raw JSON is cached before parsing, so the next call within the
                        // expiry window gets the same data back.
                        DailyQualityUsersManager.putCacheJson(resp.data);
                        List<UserBean> users = new Gson().fromJson(resp.data,new TypeToken<List<UserBean>>(){}.getType());
                        getView().onGetUserList(users);
                    }else{
                        ToastHelper.show(resp.msg);
                        getView().onNoNetwork();
                    }
                }
                );
    }

}
