/*
 * Pages through the topics a user has taken within one topic type and passes each page to the view
 * on success.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.bean.UserTopic;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TopicPickSubPresenter extends BasePresenter<IMContract.TopicPickSubView> {
    //获取用户自己选择的话题
    public void getUserTakeTopic(String userId, String topicTypeId, int current) {
        // Page size is fixed at 20, and current is the page index chosen by the caller, so the
        // view decides when to ask for the next page.
        JSONReqParams params = JSONReqParams.construct().put("userId",userId).put("topicTypeId",topicTypeId)
                .put("size",20).put("current",current);
        addTask(RetrofitUtil.service().getUserTakeTopic(params.getEncryptedJSONString(),params.getMap()), json->{
            StringRespond respond = StringRespond.parse(json, getView());
            if(respond.isOK()){
                List<UserTopic> list = new Gson().fromJson(respond.data,new TypeToken<List<UserTopic>>(){}.getType());
                getView().onGetUserTakeTopic(list);
            }else{
                ToastHelper.show(respond.msg);
                // Any non-OK response, not only a network failure, also puts the view into its
                // no-network state after the toast.
                getView().onNoNetwork();
            }
        });
    }
}
