/*
 * Presenter for creating and editing an activity. Both methods copy form values into a timestamped
 * JSONReqParams, turning each SwitchView's checked state into 1 or 0, and show the loading
 * indicator until the response returns. On success each shows a fixed toast, posts
 * PartyListRefreshEvent and PartyUpdateDetailEvent on the default EventBus, and then calls its own
 * StartPartyView callback. On failure only the server msg is toasted.
 */
package com.lorvoro.social.ui.party.components;

import com.lorvoro.social.events.PartyListRefreshEvent;
import com.lorvoro.social.events.PartyUpdateDetailEvent;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.widgets.SwitchView;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class StartPartyPresenter extends BasePresenter<PartyContract.StartPartyView> {

    /**
     * 发布活动接口
     */

    public void publishActivity(String activityAwardRose, String address, String addressIntro, String latitude,
                                String longitude, String content, int inviteCount, SwitchView anonymousSwitch,
                                SwitchView provideTicketSwitch, String startDate, String endDate, String subject) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        // activityAwardRose is sent as the given string and only when publishing, because
        // updateActivity takes no such parameter.
        jsonReqParams.put("activityAwardRose", activityAwardRose);
        jsonReqParams.put("address", address);
        jsonReqParams.put("addressIntro", addressIntro);
        jsonReqParams.put("content", content);
        jsonReqParams.put("inviteCount", inviteCount);
        // Switch states are read once, when the method runs, and sent as 1 for checked and 0
        // otherwise. For example, an unchecked anonymous switch gives isAnonymous 0.
        jsonReqParams.put("isAnonymous", anonymousSwitch.isChecked() ? 1 : 0);
        jsonReqParams.put("isProvideTicket", provideTicketSwitch.isChecked() ? 1 : 0);
        jsonReqParams.put("startDate", startDate);
        jsonReqParams.put("latitude", latitude);
        jsonReqParams.put("longitude", longitude);
        jsonReqParams.put("endDate", endDate);
        // subject is sent only on publish, since updateActivity has no subject parameter.
        jsonReqParams.put("subject", subject);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        String json = jsonReqParams.getEncryptedJSONString();
        HashMap<String, Object> stringObjectMap = jsonReqParams.getMap();
        Observable<String> observable = RetrofitUtil.service().publishActivity(json, stringObjectMap);
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                ToastHelper.show("发布成功");
                // Both events are posted before the view callback runs, so subscribers are
                // notified first.
                EventBus.getDefault().post(new PartyListRefreshEvent());
                EventBus.getDefault().post(new PartyUpdateDetailEvent());
                getView().onPublishPartySuccess();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * 修改活动接口
     */
    public void updateActivity(String activityId, String address,  String addressIntro,
                               String content, int inviteCount, SwitchView anonymousSwitch,
                               SwitchView provideTicketSwitch, String latitude, String longitude, String startDate, String endDate) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        // Editing identifies the activity by activityId and sends every field passed in, not only
        // the ones that changed.
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("address", address);
        jsonReqParams.put("addressIntro", addressIntro);
        jsonReqParams.put("content", content);
        jsonReqParams.put("inviteCount", inviteCount);
        jsonReqParams.put("isAnonymous", anonymousSwitch.isChecked() ? 1 : 0);
        jsonReqParams.put("isProvideTicket", provideTicketSwitch.isChecked() ? 1 : 0);
        jsonReqParams.put("startDate", startDate);
        jsonReqParams.put("endDate", endDate);
        jsonReqParams.put("latitude", latitude);
        jsonReqParams.put("longitude", longitude);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        String json = jsonReqParams.getEncryptedJSONString();
        HashMap<String, Object> stringObjectMap = jsonReqParams.getMap();
        Observable<String> observable = RetrofitUtil.service().updateActivity(json, stringObjectMap);
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                // Follows the publish path with the same two events, then calls
                // onUpdatePartySuccess.
                ToastHelper.show("修改成功");
                EventBus.getDefault().post(new PartyListRefreshEvent());
                EventBus.getDefault().post(new PartyUpdateDetailEvent());
                getView().onUpdatePartySuccess();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }
}
