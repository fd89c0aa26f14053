/*
 * Loads the topic types available for a given screen and delivers them to a category view. The
 * location argument selects the screen, and TYPE_TOPIC_LIST and TYPE_USER_DETAILS are its two
 * named values.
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

public class TopicCategoryPresenter extends BasePresenter<TopicContract.TopicCategoryView> {

    /**
     * Values sent as the location parameter, matching the 1 and 2 listed in the getTopicTypes doc.
     */
    public static final int TYPE_TOPIC_LIST = 1;
    public static final int TYPE_USER_DETAILS = 2;

    /**
     * 获取当前可用的话题类型列表
     *
     * @param location 1、话题列表；2、用户详情
     */
    public void getTopicTypes(int location) {
        JSONReqParams params = JSONReqParams.construct()
                .put("location", location);

        addTask(RetrofitUtil.service().getTopicTypes(params.getEncryptedJSONString(), params.getMap()), s -> {
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                List<TopicTab> topicTabs = new Gson().fromJson(respond.data, new TypeToken<List<TopicTab>>() {
                }.getType());
                // Gson returns null when the payload is empty or JSON null. In that case the view
                // is not called.
                if (topicTabs != null) {
                    getView().onGetTopicTypes(topicTabs);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
