/*
 * Fetches the answer-matching results for one bonus and one receiving user, sending both ids as an
 * encrypted JSON string plus a parameter map. No loading state is shown around this request. An OK
 * response is read as a list of TestResult through a TypeToken and passed to the view; other
 * responses show their message as a toast.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.bean.TestResult;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TestResultPresenter extends BasePresenter<IMContract.TestResultView> {

    public void getMatchResult(String bonusId,String receiveUserId) {
        JSONReqParams params = JSONReqParams.construct().put("bonusId",bonusId).put("receiveUserId",receiveUserId);
        addTask(RetrofitUtil.service().getTopicBonusDetail(params.getEncryptedJSONString(),params.getMap()), json->{
            StringRespond respond = StringRespond.parse(json, getView());
            if(respond.isOK()){
                List<TestResult> results = new Gson().fromJson(respond.data, new TypeToken<List<TestResult>>(){}.getType());
                getView().GetTestResult(results);
            }else{
                ToastHelper.show(respond.msg);
            }
        });


    }


}
