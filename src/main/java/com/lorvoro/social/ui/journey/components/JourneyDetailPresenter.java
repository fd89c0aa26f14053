/*
 * Drives the journey detail screen: it loads one moment and its comment pages into
 * JourneyDetailView, and posts comments, praise and deletes for that moment. Each method builds a
 * JSONReqParams stamped with the current time in milliseconds, hands the service call to addTask,
 * and parses the reply in a lambda with StringRespond. Detail and comment results go to view
 * callbacks, while the three actions report success through a Callback1 the caller passes in.
 */
package com.lorvoro.social.ui.journey.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.journey.bean.JourneyItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JourneyDetailPresenter extends BasePresenter<JourneyContract.JourneyDetailView> {

    /**
     * 获取出行详情
     */
    public void getJourneyDetail(String momentId){

        // The detail request needs only the moment id; the same params go out in two forms,
        // getEncryptedJSONString and getMap.
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());

        // The loading indicator opens before the request and is closed first thing in the reply
        // handler, so it closes on both the success and the failure branch.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().getMomontById(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The reply data is mapped straight onto JourneyItem, so Gson also fills
                        // the fields inherited from FriendCircleItem.
                        JourneyItem journeyItem = new Gson().fromJson(respond.data, JourneyItem.class);
                        getView().onGetJourneyDetail(journeyItem);
                    } else {
                        ToastHelper.show(respond.msg);
                        // A failed detail load, whatever the server's reason, reaches the view as
                        // onNoNetwork after the toast.
                        getView().onNoNetwork();
                    }
                }
        );
    }

    /**
     * 获取评论列表
     */
    public void getComments(int current, String momentId){
        // Comment pages hold 16 items; current selects the page and is passed through unchanged.
        // No loading indicator is shown for paging.
        JSONReqParams params = JSONReqParams.construct()
                .put("current", current)
                .put("momentId", momentId)
                .put("size", 16)
                .put("timestamp", System.currentTimeMillis());

        addTask(
                RetrofitUtil.service().getMomonetComments(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {

                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The anonymous TypeToken subclass keeps the List<CircleComment> element
                        // type, which List.class alone would lose to erasure.
                        List<CircleComment> comments = new Gson().fromJson(respond.data,
                                new TypeToken<List<CircleComment>>(){}.getType());
                        getView().onGetComments(comments);
                    } else {
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                }
        );
    }

    /**
     * 发表评论
     */
    public void commentMoment(String momentId, String commentId, String content, Callback1<String> callback){
        // Unlike the list screen's comment request, this one also carries commentId.
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("commentId", commentId)
                .put("content", content)
                .put("timestamp", System.currentTimeMillis());

        getView().showLoading();
        addTask(
                RetrofitUtil.service().commentMoment(params.getEncryptedJSONString(), params.getMap()),
                resObj -> {
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(resObj, getView());
                    if (respond.isOK()) {
                        // The callback receives the raw reply data only on success; on failure it
                        // is never called, so a caller that acts on it keeps its old state.
                        callback.callback(respond.data);
                    } else {
                        ToastHelper.show(respond.msg);
                    }
                }
        );
    }

    /**
     * 点赞
     */
    public void supportMoment(String momentId, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());

        // Praise returns no data; the callback gets true on success and is not called on failure,
        // so it never sees false.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().supportMoment(params.getEncryptedJSONString(), params.getMap()),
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

    /**
     * 删除出行
     */
    public void removeMoment(String momentId, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());

        // Delete reports only through the callback; a failure toasts but, unlike the loaders, does
        // not call onNoNetwork.
        getView().showLoading();
        addTask(
                RetrofitUtil.service().removeMoment(params.getEncryptedJSONString(), params.getMap()),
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
