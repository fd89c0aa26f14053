/*
 * Drives the detail screen for one topic take. It loads the take and its comments, and it sends
 * like, delete and comment requests. Each request is built as JSON params keyed by topicTakeId,
 * queued with addTask, and its reply is parsed with StringRespond before branching on isOK. Loads
 * report through the view, while the three actions report through a Callback1 the caller passes in
 * and run under an invisible loading state.
 */
package com.lorvoro.social.ui.topic.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.topic.bean.TopicComment;
import com.lorvoro.social.ui.topic.bean.TopicPointItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TopicPointDetailPresenter extends BasePresenter<TopicContract.TopicPointDetailView> {

    /**
     * 获取话题动态详情
     */
    public void getTopicPoint(String topicTakeId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTakeId", topicTakeId);

        addTask(RetrofitUtil.service().getUserTakeTopicDetail(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // An OK reply with an empty or null body still yields no item, so it is handled
                // like a failure: a toast plus onNoNetwork.
                TopicPointItem topicPoint = new Gson().fromJson(respond.data, TopicPointItem.class);
                if (topicPoint == null) {
                    ToastHelper.show("未找到相关的话题动态详情");
                    getView().onNoNetwork();
                } else {
                    getView().onGetTopicPoint(topicPoint);
                }
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * 获取话题动态评论
     */
    public void getComments(String topicTakeId, final int current) {
        // Requests page current of twenty comments. The presenter keeps no paging state, so the
        // caller must advance current itself.
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTakeId", topicTakeId)
                .put("current", current)
                .put("size", 20);

        addTask(RetrofitUtil.service().getUserTakeTopicComments(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<TopicComment> comments = new Gson().fromJson(respond.data, new TypeToken<List<TopicComment>>() {
                }.getType());
                getView().onGetComments(comments);
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * 点赞话题动态
     */
    public void praiseTopicPoint(String topicTakeId, final Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTakeId", topicTakeId);

        // The invisible loading state is cleared before the reply is parsed, so it ends on both
        // the success and the error branch.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().supportTopicTake(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // The reply data gives the new state: supported, in any letter case, means liked,
                // and anything else, including null, gives false. Only the isOK branch calls back.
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

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().deleteTopicTake(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // Success carries no payload to read, so the callback always receives true. A
                // failure shows only a toast and never calls back.
                callback.callback(Boolean.valueOf(true));
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 提交对于话题动态的评论
     */
    public void commentTopicPoint(String topicTakeId, String commentId, String content, final Callback1<String> callback) {
        // Unlike the list presenter's version, this sends a commentId and returns the server's
        // data string rather than a boolean.
        JSONReqParams params = JSONReqParams.construct()
                .put("commentId", commentId)
                .put("content", content)
                .put("topicTakeId", topicTakeId);


        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().commentTopic(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // respond.data is handed back as the raw string, for the caller to interpret.
                callback.callback(respond.data);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

}
