/*
 * Creates a club from the entered avatar, name, introduction and gift settings, adding a current
 * timestamp to the request. Loading is shown until the response arrives. On success
 * OnCreateClubEvent is posted on EventBus before the view's onClubCreated runs, so other listeners
 * also learn of the new club; on failure only the server message is shown as a toast.
 */
package com.lorvoro.social.ui.club.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.events.OnCreateClubEvent;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class CreateClubPresenter extends BasePresenter<ClubContract.CreateClubView> {


    /**
     * Unlike updateClub, giftRoseCount is sent as given, with no mapping of negative values to
     * null.
     */
    public void createClub(String clubAvatar, String clubName, String introduce, int giftRoseCount, String giftTime ) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubAvatar",clubAvatar)
                .put("clubName", clubName)
                .put("introduce", introduce)
                .put("giftRoseCount", giftRoseCount)
                .put("giftTime", giftTime)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().createClub(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        EventBus.getDefault().post(new OnCreateClubEvent());
                        getView().onClubCreated();
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }




}
