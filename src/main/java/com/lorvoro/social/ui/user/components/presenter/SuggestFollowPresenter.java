/*
 * Fetches the recommended-user list and passes it to the view. The request takes no arguments, so
 * NoneParam supplies the body-string and parameter-map pair that the service methods expect. No
 * loading indicator is shown.
 */
package com.lorvoro.social.ui.user.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class SuggestFollowPresenter extends BasePresenter<UserContract.SuggestFollowView> {
    public void getRecommendList() {
        Pair<String, Map> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getRecommendList(pair.first, pair.second), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                // The anonymous TypeToken subclass keeps the List<UserBean> element type, which
                // Gson needs to build UserBean items rather than generic maps.
                List<UserBean> userList = new Gson().fromJson(respond.data, new TypeToken<List<UserBean>>() {}.getType());
                getView().onGetRecommendUser(userList);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
