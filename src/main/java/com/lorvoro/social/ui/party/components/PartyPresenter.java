/*
 * Presenter that pages through activity lists, either all activities or the current user's own,
 * and feeds each page to the same PartyView.onGetParties callback. Both methods request pages of
 * fixed size ten at a caller-supplied page index and parse the data field as a JSON array of
 * PartyInfo. For a non-OK response they show the message and then call onNoNetwork, whatever the
 * cause.
 */
package com.lorvoro.social.ui.party.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.party.bean.PartyInfo;

import io.reactivex.Observable;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PartyPresenter extends BasePresenter<PartyContract.PartyView> {

    /**
     * Loads one page of the activity list.
     */
    public void getParties(int current) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        // current is sent unchanged as the page index, and no base or bound is applied here.
        jsonReqParams.put("current", current);
        // The page size is fixed at ten, so each call yields at most one page of that size to the
        // view.
        jsonReqParams.put("size", 10);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().getActivityList(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        addTask(observable, response -> {
            StringRespond stringRespond = StringRespond.parse(response, getView());
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<PartyInfo> type at runtime,
            // so Gson builds PartyInfo elements rather than untyped maps.
            List<PartyInfo> partyInfos = gson.fromJson(stringRespond.data, new TypeToken<List<PartyInfo>>() {
            }.getType());

            if (stringRespond.isOK()) {
                getView().onGetParties(partyInfos);
                return;
            }
            ToastHelper.show(stringRespond.msg);
            // onNoNetwork follows the toast for every non-OK response, including server-reported
            // errors.
            getView().onNoNetwork();
        });
    }

    /**
     * Identical to getParties except that it calls the getMyActivity endpoint, and its pages go to
     * the same onGetParties callback.
     */
    public void getMyParties(int current) {
        JSONReqParams jsonReqParams = JSONReqParams.construct();
        jsonReqParams.put("current", current);
        jsonReqParams.put("size", 10);
        jsonReqParams.put("timestamp", System.currentTimeMillis());
        Observable<String> observable = RetrofitUtil.service().getMyActivity(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap());
        addTask(observable, response -> {
            StringRespond stringRespond = StringRespond.parse(response, getView());
            Gson gson = new Gson();
            List<PartyInfo> partyInfos = gson.fromJson(stringRespond.data, new TypeToken<List<PartyInfo>>() {
            }.getType());

            if (stringRespond.isOK()) {
                getView().onGetParties(partyInfos);
                return;
            }
            ToastHelper.show(stringRespond.msg);
            getView().onNoNetwork();
        });
    }


    public void cancelMyActivity(String activityId) {

    }
}
