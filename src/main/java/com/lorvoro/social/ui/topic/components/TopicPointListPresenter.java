/*
 * Backs the topic-take feed. It loads recommended users, pages through all takes or through one
 * user's takes, and sends like, delete and comment requests. Each call builds JSON params, queues
 * the request with addTask and parses the reply with StringRespond. Lists go to onGetTopicList or
 * onGetRecommendUsers, while actions answer through the caller's Callback1 under the invisible
 * loading state. Errors show the server message as a toast, and the two take-list loads also call
 * onNoNetwork.
 */
package com.lorvoro.social.ui.topic.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.user.UserBean;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TopicPointListPresenter extends BasePresenter<TopicContract.TopicPointListView> {

    /**
     * 获取与用户标签相似的人的信息
     */
    public void getRecommendUsers() {
        // The only parameter is the current time in milliseconds. Because the request carries no
        // user or tag, the server decides which users come back.
        JSONReqParams params = JSONReqParams.construct()
                .put("timestamp", System.currentTimeMillis());

        addTask(RetrofitUtil.service().getAlikeTopicUsers(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<UserBean> beans = new Gson().fromJson(respond.data, new TypeToken<List<UserBean>>() {
                }.getType());
                // A null parse result, from an empty or JSON-null body, skips the view call.
                if (beans != null) {
                    getView().onGetRecommendUsers(beans);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 获取话题动态列表
     */
    public void getTopicPointList(final int current) {
        // Pages of twenty. The presenter stores no page number, so callers pass current, and both
        // list loads deliver to the same onGetTopicList.
        JSONReqParams params = JSONReqParams.construct()
                .put("size", 20)
                .put("current", current);

        addTask(RetrofitUtil.service().getUserTakeTopicRecord(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {

                List<TopicPointItem> topicPoints = new Gson().fromJson(respond.data, new TypeToken<List<TopicPointItem>>() {
                }.getType());
                getView().onGetTopicList(topicPoints);
            } else {
                ToastHelper.show(respond.msg);
                // On failure both a toast and onNoNetwork fire, unlike the action methods below,
                // which only show a toast.
                getView().onNoNetwork();
            }
        });
    }

    /**
     * 获取某一用户的话题列表
     */
    public void getTopicPointListByUserId(String otherUserId, String topicTypeId, final int current) {
        // Uses the same page size and callback as getTopicPointList, filtered by the other user's
        // id and a topic type id.
        JSONReqParams params = JSONReqParams.construct()
                .put("otherUserId", otherUserId)
                .put("topicTypeId", topicTypeId)
                .put("size", 20)
                .put("current", current);
        addTask(RetrofitUtil.service().getUserDetailTakeTopicRecord(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<TopicPointItem> topicPoints = new Gson().fromJson(respond.data, new TypeToken<List<TopicPointItem>>() {
                }.getType());
                getView().onGetTopicList(topicPoints);
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }



    /**
     * 点赞/取消点赞话题动态
     */
    public void praiseTopicPoint(String topicTakeId, final Callback1<Boolean> callback) {
        // Per its doc, the endpoint both likes and unlikes. A reply of supported, in any letter
        // case, yields true and anything else yields false, so the callback receives the resulting
        // state rather than echoing the request.
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTakeId", topicTakeId);

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().supportTopicTake(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                boolean isPraised = "supported".equalsIgnoreCase(respond.data);
                callback.callback(Boolean.valueOf(isPraised));
            } else {
                ToastHelper.show(respond.msg);
            }
        });


    }

    /**
     * 删除话题动态及其相关信息
     */
    public void deleteTopicPoint(String topicTakeId, final Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTakeId", topicTakeId);

        // The invisible loading state is cleared before parsing, so it ends on both branches. The
        // callback fires only on success and always with true.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().deleteTopicTake(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                callback.callback(Boolean.valueOf(true));
            } else {
                ToastHelper.show(respond.msg);
            }
        });

    }

    /**
     * 提交对于话题动态的评论
     */
    public void commentTopicPoint(String topicTakeId, String content, final Callback1<Boolean> callback) {
        // Sends no commentId and reports only true on success, discarding respond.data, which the
        // detail presenter's version passes back.
        JSONReqParams params = JSONReqParams.construct()
                .put("content", content)
                .put("topicTakeId", topicTakeId);

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().commentTopic(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
