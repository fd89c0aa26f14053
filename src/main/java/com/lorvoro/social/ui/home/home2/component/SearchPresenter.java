/*
 * Runs a paged nickname search for online users near the device and hands the decoded list to the
 * attached search view. searchUser builds the request from the current coordinates, the page
 * number and a fixed page size of 20, and sends it through the shared Retrofit service as a task
 * of the base presenter. When the reply arrives it is parsed; on success its JSON data array
 * becomes UserBean objects.
 */
package com.lorvoro.social.ui.home.home2.component;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.map.amap.AMapUtils;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SearchPresenter extends BasePresenter<Home2Contract.SearchView> {
    public void searchUser(String name, int current) {
        // Index 0 is sent as latitude and index 1 as longitude, as the puts below read them.
        String[] location = AMapUtils.getCoordinates();
        JSONReqParams reqParams = JSONReqParams.construct()
                .put("nickname", name)
                .put("timestamp", System.currentTimeMillis())
                .put("isOnline", 1)
                .put("latitude", location[0])
                .put("longitude", location[1])
                .put("current", current)
                .put("size", 20);
        // The request carries both the encrypted JSON string and the plain parameter map, and the
        // lambda receives the reply as a JSON string.
        addTask(RetrofitUtil.service().searchUser(reqParams.getEncryptedJSONString(), reqParams.getMap()), json -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                List<UserBean> userList = new Gson().fromJson(respond.data, new TypeToken<List<UserBean>>() {
                }.getType());
                getView().getSearchResult(userList);
            } else {
                // On failure the server message is shown and the view ends its loading as for a
                // failed request.
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }
}
