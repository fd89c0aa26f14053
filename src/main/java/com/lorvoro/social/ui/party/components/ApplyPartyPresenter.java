/*
 * Presenter for the applicant list of one activity. It loads the activity's reports and lets the
 * organizer audit an applicant or confirm that applicant's presence. Each method builds a
 * JSONReqParams with a fresh timestamp, passes both the encrypted JSON string and the plain map to
 * one RetrofitUtil service call, and hands the observable to addTask with a response callback.
 * Auditing and presence confirmation show an invisible loading state before the request and hide
 * it first thing in the callback. On success they post a PartyApplyEvent instead of calling the
 * view. Any response that StringRespond does not mark OK shows its msg as a toast.
 */
package com.lorvoro.social.ui.party.components;

import com.google.gson.Gson;
import com.lorvoro.social.events.PartyApplyEvent;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.party.bean.PartyBean;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ApplyPartyPresenter extends BasePresenter<PartyContract.ApplyPartyView> {

    /**
     * Calls the same getActivityParticulars endpoint as the detail screen but hands only the
     * reports list of the parsed PartyBean to the view.
     */
    public void getApplyMember(String activityId) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().getActivityParticulars(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        addTask(observable, response -> {
            StringRespond stringRespond = StringRespond.parse(response, getView());
            Gson gson = new Gson();
            // The data field is deserialized before isOK is checked, and only the success branch
            // uses the result.
            PartyBean partyBean = gson.fromJson(stringRespond.data, PartyBean.class);
            if (stringRespond.isOK()) {
                getView().onGetApplyMemberSuccess(partyBean.reports);
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * status is sent as an int exactly as the caller passes it, and no range is checked here.
     */
    public void auditReportMember(String activityId, String userId, int status) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("status", status);
        jsonReqParams.put("userId", userId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().auditReportMember(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showInvisibleLoading();
        addTask(observable, response -> {
            getView().hideInvisibleLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                // Success is reported only through the default EventBus, so the view gets no
                // direct callback from this method.
                EventBus.getDefault().post(new PartyApplyEvent());
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });

    }

    public void confirmPresence(String activityId, String userId) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("userId", userId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().starterConfirmPresence(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showInvisibleLoading();
        addTask(observable, response -> {
            getView().hideInvisibleLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                EventBus.getDefault().post(new PartyApplyEvent());
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }
}
