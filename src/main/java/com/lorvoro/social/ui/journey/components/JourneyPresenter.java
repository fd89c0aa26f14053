/*
 * Feeds the journey list screen: it loads pages of journeys and sends praise, comment and delete
 * requests, reporting each outcome through JourneyView. Every request is built as a time-stamped
 * JSONReqParams and run through addTask, and its reply is parsed with StringRespond. The action
 * callbacks hand back the momentId the lambda captured from the method argument, not anything read
 * from the reply. Failed actions only toast; a failed page load also calls onNoNetwork.
 */
package com.lorvoro.social.ui.journey.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JourneyPresenter extends BasePresenter<JourneyContract.JourneyView> {

    /**
     * 获取出行列表
     */
    public void getJourneys(int page){
        // Pages hold 16 journeys; the page number goes out as current. No loading indicator is
        // shown, so paging stays quiet.
        JSONReqParams params = JSONReqParams.construct()
                .put("current", page)
                .put("size", 16)
                .put("timestamp", System.currentTimeMillis());

        addTask(
                RetrofitUtil.service().getJourneys(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The TypeToken subclass keeps the JourneyItem element type through
                        // erasure, so Gson builds JourneyItem objects.
                        List<JourneyItem> journeyItems = new Gson().fromJson(respond.data,
                                new TypeToken<List<JourneyItem>>(){}.getType());
                        getView().onGetJourneys(journeyItems);
                    } else {
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                }
        );
    }

    /**
     * 点赞朋友圈
     */
    public void supportMoment(String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());

        // The indicator opens before each action and the handler hides it first, so it closes
        // whether the server accepts or rejects the request.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().supportMoment(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The reply data is not read here, so any praise count or state shown
                        // afterwards comes from the view's own update.
                        getView().onPraiseSuccess(momentId);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

    /**
     * 评论朋友圈
     */
    public void commentMoment(String momentId, String content) {
        // Unlike the detail screen's comment request, no commentId is sent, and the reply data is
        // not passed on.
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("content", content)
                .put("timestamp", System.currentTimeMillis());

        getView().showLoading();
        addTask(
                RetrofitUtil.service().commentMoment(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        getView().onCommentSuccess(momentId);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

    /**
     * 删除朋友圈
     */
    public void removeMoment(String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());

        getView().showLoading();
        addTask(
                RetrofitUtil.service().removeMoment(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The view removes the moment only after the server confirms the delete.
                        getView().onJourneyDeleted(momentId);
                    } else {
                        // A failed delete toasts the server message and leaves the list unchanged,
                        // since onJourneyDeleted is not called.
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

}
