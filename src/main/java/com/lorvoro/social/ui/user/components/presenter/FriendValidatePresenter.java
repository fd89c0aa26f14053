/*
 * Sends a friend request with a note and gift details to the server and tells the bound view when
 * it succeeds. The loading indicator is shown before the request and hidden first thing in the
 * response handler, so it is cleared on both outcomes.
 */
package com.lorvoro.social.ui.user.components.presenter;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendValidatePresenter extends BasePresenter<UserContract.FriendValidateView> {

    /**
     * 加好友
     * @param userId
     * @param applyDesc
     */
    public void addFriend(String userId,String applyDesc, String giftId, int giftCount, boolean isHeart) {
        JSONReqParams request = JSONReqParams.construct()
                .put("userId", userId)
                .put("applyDesc", applyDesc)
                .put("giftId",giftId)
                .put("giftCount",giftCount)
                .put("isRank",isHeart?1:0);
        getView().showLoading();
        addTask(RetrofitUtil.service().addFriends(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                getView().onAddFriendResult();
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
