/*
 * Submits a report on one moment for a ReportCircleContentView, sending the chosen cause and the
 * user's own description. The request is wrapped in the invisible loading indicator, which is
 * hidden before the reply is parsed with StringRespond.
 */
package com.lorvoro.social.ui.circle.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class ReportCircleContentPresenter extends BasePresenter<FriendCircleContract.ReportCircleContentView> {

    public void reportMoment(String momentId, String cause,String userInputDesc, Callback1<Boolean> callback){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("cause",cause)
                .put("userInputDesc",userInputDesc);
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .reportMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        // On success a fixed toast text is shown before the callback gets true; on
                        // failure only the server's msg is shown and the callback is not called.
                        ToastHelper.show("已提交");
                        callback.callback(true);
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });

    }
}
