/*
 * Fetches the topic types for the topic list screen and passes them to the view as tab titles, or
 * shows the server message as a toast on failure.
 */
package com.lorvoro.social.ui.topic.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.club.beans.TopicTab;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TopicPresenter extends BasePresenter<TopicContract.TopicView> {
    /**
     *   获取话题列表类型
     */
    public void getTopicTypes() {
        JSONReqParams params = JSONReqParams.construct()
                .put("location", 1);

        addTask(RetrofitUtil.service().getTopicTypes(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<TopicTab> topicTabs = new Gson().fromJson(respond.data, new TypeToken<List<TopicTab>>() {
                }.getType());
                getView().onGetTopicTitles(topicTabs);
            } else {
                ToastHelper.show(respond.msg);
            }
        });

    }
}
