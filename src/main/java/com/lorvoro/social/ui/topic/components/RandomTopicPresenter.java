/*
 * Requests random topics for a topic type and hands the parsed list to the view, showing a loading
 * indicator while the request runs. On a failed response it shows the server message as a toast
 * instead.
 */
package com.lorvoro.social.ui.topic.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.topic.bean.TopicRandom;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class RandomTopicPresenter extends BasePresenter<TopicContract.RandomTopicView> {
    private TopicRandom topicRandom;

    /**
     * 随机获取话题
     */
    public void getRandomTopic(String topicTypeId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("topicTypeId", topicTypeId);

        getView().showLoading();
        // hideLoading runs before the reply is parsed, so the indicator is cleared on both the
        // success and the error branch.
        addTask(RetrofitUtil.service().getRandomTopic(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                // Gson reads the data string as a JSON array of topics, and the list goes to
                // onGetTopic as parsed.
                List<TopicRandom> topic = new Gson().fromJson(respond.data, new TypeToken<List<TopicRandom>>() {
                }.getType());
                getView().onGetTopic(topic);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }


}
