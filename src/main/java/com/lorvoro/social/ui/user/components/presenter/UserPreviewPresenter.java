/*
 * Loads profile data for a preview screen, either for the signed-in user or for another user by
 * id. Each decoded result is written into shared stores before the view receives it. For the
 * signed-in user, UserManager, ProfileUserCache and UserInfoProvider are all updated with the
 * fetched user. The by-id request also carries the device coordinates from AMapUtils. A third
 * method checks a permission for a given user id behind an invisible loading indicator.
 */
package com.lorvoro.social.ui.user.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.manager.im.providers.UserInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.map.amap.AMapUtils;
import com.lorvoro.social.ui.user.components.bean.CheckPmsData;
import com.lorvoro.social.ui.user.components.contract.UserContract;
import com.lorvoro.social.ui.user.components.utils.ProfileUserCache;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class UserPreviewPresenter extends BasePresenter<UserContract.UserPreviewView> {
    public void getMyInfo() {
        Pair<String, Map> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                // Updates run in this order: account state, then the profile cache, then the
                // conversation-list user info.
                UserManager.instance().updateUser(user);
                ProfileUserCache.get().store(user);
                // 更新会话列表
                UserInfoProvider.get().updateUserInfo(user);
                // A null decode shows a fixed message instead of calling the view.
                if (user != null) {
                    getView().onGetUserInfo(user, true);
                } else {
                    ToastHelper.show("未获取到用户信息");
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    public void getUserInfo(String userId) {
        JSONReqParams request = JSONReqParams.construct().put("userId", userId);
        // coordinates[0] is sent as latitude and coordinates[1] as longitude, so the array must
        // hold at least two entries.
        String[] coordinates = AMapUtils.getCoordinates();
        request.put("latitude", coordinates[0])
                .put("longitude", coordinates[1]);
        addTask(RetrofitUtil.service().getUserDetail(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                UserBean user = new Gson().fromJson(respond.data, UserBean.class);
                if (ensureNotNull(user)) {
                    // Only a user accepted by ensureNotNull is cached and shown. UserManager is
                    // not updated on this path, only the profile cache and the conversation info.
                    ProfileUserCache.get().store(user);
                    // 更新会话列表
                    UserInfoProvider.get().updateUserInfo(user);
                    getView().onGetUserInfo(user, true);
                }
            } else {
                // A failed envelope here is reported through onResourceNotFound rather than a
                // toast with the server message.
                getView().onResourceNotFound();
            }
        });
    }

    public void getCheckHeUserPermissionMoney(final String userId, final Callback1<CheckPmsData> callback1)
    {
        JSONReqParams request = JSONReqParams.construct().put("userId", userId);

        // Uses the invisible loading variant, which hideInvisibleLoading clears at the start of
        // the handler.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getCheckHeUserPermissionMoney(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {

            } else {
                ToastHelper.show(respond.msg);
            }
        });

    }
}
