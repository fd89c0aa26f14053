/*
 * Loads the user's friend list from the server and hands it to the contact view. The response is
 * parsed as a StringRespond, and on success its data field is decoded with Gson into FriendBean
 * objects. On failure the server message is shown as a toast.
 */
package com.lorvoro.social.ui.home.home4.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home3.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class ContactPresenter extends BasePresenter<HomeContract.ContactView> {

    public void getMyFriends() {
        Pair<String, Map<String, Object>> objectMapPair = NoneParam.getPair();
        addTask(
                RetrofitUtil.service().getMyFriends(objectMapPair.first, objectMapPair.second),
                (json) -> {
                    // Loading is hidden before the status check, so it clears on success and on
                    // failure alike.
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(json, getView());
                    if (respond.isOK()) {
                        List<FriendBean> friendBeans =
                                new Gson().fromJson(respond.data, new TypeToken<List<FriendBean>>() {
                                }.getType());
                        // Gson can return null here, for example when data is null; replacing it
                        // with an empty list means onGetMyFriends never receives null.
                        if (null == friendBeans) {
                            friendBeans = new ArrayList<>();
                        }
                        getView().onGetMyFriends(friendBeans);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }
}
