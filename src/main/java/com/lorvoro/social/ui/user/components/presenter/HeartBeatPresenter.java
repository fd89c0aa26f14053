/*
 * Follows one or more recommended users in a single request and reports success through a callback
 * rather than through the view.
 */
package com.lorvoro.social.ui.user.components.presenter;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class HeartBeatPresenter extends BasePresenter<UserContract.HeartBeatView> {
    /**
     * 心动关注
     * @param followIds
     */
    public void addFollow(String followIds,final Callback1<Boolean> callback) {
        JSONReqParams request = JSONReqParams.construct()
                .put("userIds", followIds);
        getView().showLoading();
        addTask(RetrofitUtil.service().addRecomendUsersToFriend(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            // Hiding runs before parsing, so the indicator also clears on failure.
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
