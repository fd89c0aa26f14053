/*
 * Drives the club settings screen: loading club details, leaving or deleting a club, and editing
 * club fields. Quit and delete report success through EventBus events that carry the clubId, not
 * through view callbacks. Every edit goes through updateClub. After a successful edit it
 * invalidates the club in GroupInfoProvider, posts ClubInfoUpdateEvent and reloads the details
 * with getClubInfo, so the view sees the new values through onGetClubInfo. Failures anywhere in
 * this presenter only toast the server message.
 */
package com.lorvoro.social.ui.club.components;

import com.google.gson.Gson;
import com.lorvoro.social.events.ClubInfoUpdateEvent;
import com.lorvoro.social.manager.im.providers.GroupInfoProvider;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.ThreadPool;
import com.lorvoro.social.ui.club.beans.ClubDetail;
import com.lorvoro.social.ui.club.events.DeleteClubEvent;
import com.lorvoro.social.ui.club.events.QuitClubEvent;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ClubSettingPresenter extends BasePresenter<ClubContract.ClubSettingView> {

    /**
     * Makes the same request as the list screen's detail load but shows no loading indicator. The
     * view is updated only when ensureNotNull accepts the parsed detail, and the club is then
     * written out on a ThreadPool thread.
     */
    public void getClubInfo(String clubId) {

        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId);
        addTask(RetrofitUtil.service().getClubAllMemberById(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        Gson gson = new Gson();
                        ClubDetail clubDetail = gson.fromJson(respond.data, ClubDetail.class);
                        if (ensureNotNull(clubDetail)){
                            getView().onGetClubInfo(clubDetail);
                            ThreadPool.get().execute(()->GroupInfoProvider.get().writeClubIntoFile(clubDetail));
                        }
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Shows the invisible loading state until the response arrives. On success QuitClubEvent is
     * posted with the same clubId, and the view itself gets no callback.
     */
    public void quitClub(String clubId ) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId) ;
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().exitClub(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        EventBus.getDefault().post(new QuitClubEvent(clubId));
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Works like quitClub but calls deleteClub and posts DeleteClubEvent on success.
     */
    public void deleteClub(String clubId ) {
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId) ;
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().deleteClub(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        EventBus.getDefault().post(new DeleteClubEvent(clubId));
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }


    // 负数表示不修改该项
    public void updateClub(String clubId,String clubName,String clubAvatar,int giftRoseCount,String giftTime,String introduce,int hide,int hideMember,int isSuperClub ) {
        // Each int field maps a negative value to null; isSuperClub expresses the same rule as a
        // non-negative test. String fields are sent as given, and the wrappers below pass null for
        // the ones they leave alone. A current timestamp is added to every request.
        JSONReqParams params = JSONReqParams.construct()
                .put("clubId", clubId)
                .put("clubName",clubName)
                .put("clubAvatar",clubAvatar)
                .put("giftRoseCount",giftRoseCount<0?null:giftRoseCount)
                .put("giftTime",giftTime)
                .put("introduce",introduce)
                .put("hide",hide<0?null:hide)
                .put("hideMember",hideMember<0?null:hideMember)
                .put("isSuperClub",isSuperClub>=0?isSuperClub:null)
                .put("timestamp",System.currentTimeMillis())  ;
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().updateClub(params.getEncryptedJSONString(), params.getMap()),
                (String s) -> {
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(s, getView());
                    if (respond.isOK()) {
                        // The refreshed detail only arrives later through getClubInfo; if that
                        // reload fails, only a toast follows, even though the update itself
                        // succeeded.
                        GroupInfoProvider.get().invalidateClub(clubId);
                        EventBus.getDefault().post(new ClubInfoUpdateEvent(clubId));
                        getClubInfo(clubId);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Each wrapper sets one field and passes -1 for every other int and null for every other
     * string. For example, updateClubAvatar sends only clubId, clubAvatar and the timestamp as
     * non-null values.
     */
    public void updateClubAvatar(String clubId,String clubAvatar ) {
        updateClub(clubId,null,clubAvatar,-1,null,null,-1,-1,-1);
    }

    public void updateClubName(String clubId,String clubName ) {
        updateClub(clubId,clubName,null,-1,null,null,-1,-1,-1);
    }

    public void updateClubIntroduce(String clubId,String introduce ) {
        updateClub(clubId,null,null,-1,null,introduce,-1,-1,-1);
    }

    /**
     * A negative giftRoseCount passed here is sent as null, the same as leaving the count
     * unchanged.
     */
    public void updateClubGiftRoseCount(String clubId,int giftRoseCount ) {
        updateClub(clubId,null,null,giftRoseCount,null,null,-1,-1,-1);
    }

    public void updateClubGiftTime(String clubId,String giftTime ) {
        updateClub(clubId,null,null,-1,giftTime,null,-1,-1,-1);
    }

    /**
     * hidden is sent as 1 and shown as 0, which matches ClubDetail.isHidden, where only 1 counts
     * as hidden.
     */
    public void setClubHidden(String clubId,boolean hidden ) {
        updateClub(clubId,null,null,-1,null,null,hidden?1:0,-1,-1);
    }

    /**
     * Uses the same 1/0 mapping for hideMember, which ClubDetail.isHideMember reads back.
     */
    public void setHideMember(String clubId,boolean isHideMember ) {
        updateClub(clubId,null,null,-1,null,null,-1,isHideMember?1:0,-1);
    }

}
