/*
 * Presenter for the activity detail screen: loading the detail, confirming the current user's
 * presence, cancelling or leaving the activity, and signing out at a location. Each request is a
 * JSONReqParams passed as an encrypted JSON string plus its map to a RetrofitUtil service method.
 * The response is handled in the callback given to addTask and checked through StringRespond.isOK.
 * Results reach the caller three ways: view callbacks for the detail and sign-out, Callback1
 * arguments for presence, cancel and exit, and toasts for most failures. reportConfirmPresence
 * chains into getActivityDetail so the screen reloads after a confirmation.
 */
package com.lorvoro.social.ui.party.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.party.bean.PartyBean;

import io.reactivex.Observable;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PartyDetailPresenter extends BasePresenter<PartyContract.PartyDetailView> {

    /**
     * No loading indicator is shown here, so the reload started by reportConfirmPresence runs
     * without one after that method has hidden its own.
     */
    public void getActivityDetail(String activityId) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().getActivityParticulars(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        addTask(observable, response -> {
            StringRespond stringRespond = StringRespond.parse(response, getView());
            Gson gson = new Gson();
            // The data is deserialized before isOK is checked, and only the OK branch passes the
            // bean to the view.
            PartyBean partyBean = gson.fromJson(stringRespond.data, PartyBean.class);
            if (stringRespond.isOK()) {
                getView().GetPartyDetailSuccess(partyBean);
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * Confirms the current user's presence, then reloads the activity detail.
     */
    public void reportConfirmPresence(String activityId, Callback1<String> callback1) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().reportConfirmPresence(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                // Starts a new detail request and then calls the callback at once, without waiting
                // for the reload. The callback gets the raw data string of the confirmation
                // response.
                getActivityDetail(activityId);
                callback1.callback(stringRespond.data);
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });

    }


    /**
     * Calls the cacelMyActivity service method. The callback is invoked only with true, on
     * success; on failure the only signal is the toast.
     */
    public void cancelMyActivity(String activityId, Callback1<Boolean> callback) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().cacelMyActivity(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * Same flow as cancelMyActivity against the userExitActivity endpoint: true on success,
     * otherwise a toast and no callback.
     */
    public void userExitActivity(String activityId, Callback1<Boolean> callback) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().userExitActivity(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
                return;
            }
            ToastHelper.show(stringRespond.msg);
        });
    }

    /**
     * Signs out of an activity at the given coordinates, sent as latitude and longitude.
     */
    public void reportSignOut(String activityId,String latitude,String longitude) {
        // Latitude and longitude are passed through as strings, with no parsing or range check
        // here.
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("activityId", activityId);
        jsonReqParams.put("latitude", latitude);
        jsonReqParams.put("longitude", longitude);
        Observable<String> observable = RetrofitUtil.service().reportSignOut(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        getView().showLoading();
        addTask(observable, response -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(response, getView());
            if (stringRespond.isOK()) {
                // Both branches end in GetSignOutResult with a boolean and the msg, so the view
                // decides how to show either outcome.
                getView().GetSignOutResult(true,stringRespond.msg);
                return;
            }
            getView().GetSignOutResult(false,stringRespond.msg);
        });
    }
}
