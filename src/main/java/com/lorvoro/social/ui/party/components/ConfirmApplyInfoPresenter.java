/*
 * Presenter for the screen where the current user applies to an activity with an arrival time, or
 * changes that time later. Both methods send a timestamped JSONReqParams request and show the
 * regular loading indicator until the response arrives. On an OK StringRespond they call the
 * matching view callback, and otherwise they show the server msg as a toast.
 */
package com.lorvoro.social.ui.party.components;

import com.lorvoro.social.network.StringRespond;

import io.reactivex.Observable;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ConfirmApplyInfoPresenter extends BasePresenter<PartyContract.ConfirmApplyPartyView> {

    /**
     * Sends the apply request through the userApplyActivity endpoint, with the activity id and the
     * arrival time string as the caller formatted it.
     */
    public void confirmPresence(String activityId,String arriveTime) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("arriveTime", arriveTime);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().userApplyActivity(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                getView().onConfirmPresence();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * Identifies the application by reportId rather than activityId, so the caller must already
     * hold the report id.
     */
    public void updateArriveTime(String arriveTime, String reportId) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("arriveTime", arriveTime);
        jsonReqParams.put("reportId", reportId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().updateApplyActivityArriveTime(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                getView().onUpdateArriveTime();
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }
}
