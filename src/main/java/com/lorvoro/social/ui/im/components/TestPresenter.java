/*
 * Drives the view for a topic-based bonus flow: two calls fetch a list of TopicRandom entries,
 * either a fresh pick or the set tied to a bonusId, and a third submits the user's TestRecord
 * answers for a bonusId and gets back a TestPickedResult. Each method shows an invisible loading
 * state, queues the request with addTask, hides the loading when the response callback runs, and
 * then parses the response with StringRespond.parse. On an OK response the data is deserialized
 * with Gson and passed to the view; otherwise respond.msg is shown as a toast.
 */
package com.lorvoro.social.ui.im.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.bean.TestPickedResult;
import com.lorvoro.social.ui.im.bean.TestRecord;
import com.lorvoro.social.ui.topic.bean.TopicRandom;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class TestPresenter extends BasePresenter<IMContract.TestView> {

    public void chooseBonusTopics() {
        // No request fields are sent; the pair's first and second values fill the two arguments
        // the service method takes.
        Pair<String, Map<String, Object>> encrypt = NoneParam.getPair();
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().sendBonusTopics(encrypt.first,encrypt.second), json->{
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if(respond.isOK()){
                // The TypeToken keeps the generic element type, so Gson builds TopicRandom objects
                // rather than plain maps.
                List<TopicRandom> randomList = new Gson().fromJson(respond.data, new TypeToken<List<TopicRandom>>(){}.getType());
                if(ensureNotNull(randomList)){
                    getView().GetTopicsSuccess(randomList);
                }
            }else{
                ToastHelper.show(respond.msg);
            }
        });
    }

    public void getBonusTopics(String bonusId){
        JSONReqParams params = JSONReqParams.construct().put("bonusId",bonusId);
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getBonusTopicsById(params.getEncryptedJSONString(),params.getMap()), json->{
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if(respond.isOK()){
                List<TopicRandom> randomList = new Gson().fromJson(respond.data, new TypeToken<List<TopicRandom>>(){}.getType());
                if(ensureNotNull(randomList)){
                    getView().GetTopicsSuccess(randomList);
                }
            }else{
                ToastHelper.show(respond.msg);
            }
        });
    }

    public void getTopicBonus(String bonusId, List<TestRecord> list){
        // The answers go in a request body rather than as an encrypted string plus map, with the
        // list as the topicRecord field next to bonusId.
        RequestBody body = JSONReqParams.construct().put("bonusId",bonusId).put("topicRecord",list).buildRequestBody();
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getTopicBonus(body), json->{
            getView().hideInvisibleLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if(respond.isOK()){
                TestPickedResult result = new Gson().fromJson(respond.data,TestPickedResult.class);
                if(result != null){
                    getView().GetPickedRecord(result);
                }else{
                    // A null result shows this fixed toast instead of calling the view.
                    ToastHelper.show("返回的红包信息为空");
                }
            }else{
                ToastHelper.show(respond.msg);
            }
        });

    }


}
