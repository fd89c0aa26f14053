/*
 * Fetches a single club by id for the preview screen, hands the parsed ClubDetail to the view, and
 * then stores it through GroupInfoProvider on a ThreadPool thread. Unlike the list and settings
 * presenters it calls getClubById, and it shows no loading state; failures only toast the server
 * message.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.ui.club.beans.ClubDetail;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ClubPreviewPresenter extends BasePresenter<ClubContract.ClubPreviewView> {


    public void getClubInfo(String clubId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId);
        addTask(RetrofitUtil.service().getClubById(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        ClubDetail clubDetail = gson.fromJson(respond.data, ClubDetail.class);
                        getView().onGetClubInfo(clubDetail);
                        // The file write runs after the view callback on a pooled thread, so the
                        // handler returns without waiting for it.
                        ThreadPool.get().execute(()->GroupInfoProvider.get().writeClubIntoFile(clubDetail));
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

}
