/*
 * Sends a new journey post with its text, images, current city, target city and target time, and
 * reports success through the caller's Callback1.
 */
package com.lorvoro.social.ui.journey.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JourneyReleasePresenter extends BasePresenter<JourneyContract.JourneyReleaseView> {

    /**
     * 发布新出行
     */
    public void releaseJourneys(String content, String currentCityId, String currentCityName, String targetCityId, String targetCityName,
                                String targetTime, String imgs, Callback1<Boolean> callback){
        // Every argument is put unchanged under its own key; imgs goes as one string, and a
        // timestamp is added last.
        JSONReqParams params = JSONReqParams.construct()
                .put("content", content)
                .put("currentCityId", currentCityId)
                .put("currentCityName", currentCityName)
                .put("imgs", imgs)
                .put("targetCityId", targetCityId)
                .put("targetCityName", targetCityName)
                .put("targetTime", targetTime)
                .put("timestamp", System.currentTimeMillis());

        // The indicator is hidden first in the handler; the callback then gets true only on
        // success, while a failure just toasts the server message and never calls it.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().releaseJourneys(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        callback.callback(true);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

}
