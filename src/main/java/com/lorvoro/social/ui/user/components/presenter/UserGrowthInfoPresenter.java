/*
 * Loads another user's growth data by user id and gives it to the view; a failed envelope shows
 * the server message instead.
 */
package com.lorvoro.social.ui.user.components.presenter;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.user.components.bean.OtherUserGrowthInfo;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class UserGrowthInfoPresenter extends BasePresenter<UserContract.UserGrowthInfoView> {
    public void getOtherUserGrowthInfo(String userId) {
        JSONReqParams request = JSONReqParams.construct()
                .put("userId", userId);
        // No loading indicator is shown or hidden around this request.
        addTask(RetrofitUtil.service().getOtherUserGrowthInfo(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                final OtherUserGrowthInfo data = new Gson().fromJson(respond.data, OtherUserGrowthInfo.class);
                // The view is called only when BasePresenter's ensureNotNull accepts the decoded
                // object; otherwise nothing reaches the view from this branch.
                if (ensureNotNull(data)) {
                    getView().onGetUserGrowthInfo(data);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
