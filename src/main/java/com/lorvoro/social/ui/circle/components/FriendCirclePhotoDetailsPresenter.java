/*
 * Backs the photo detail screen of one moment. It loads the moment into a
 * FriendCirclePhotoDetailsView and sends like and comment requests whose success goes to callbacks
 * from the caller. Every request goes through RetrofitUtil via addTask and is parsed with
 * StringRespond. Every failure, loads included, shows the server's msg as a toast. The actions
 * wrap the request in the invisible loading indicator.
 */
package com.lorvoro.social.ui.circle.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendCirclePhotoDetailsPresenter extends BasePresenter<FriendCircleContract.FriendCirclePhotoDetailsView> {

    /**
     * Same request as getMomentById in the details presenter, but a failure only toasts the
     * server's msg and never calls onNoNetwork.
     */
    public void getMomentById(String momentId){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getMomontById(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        // The data field is read as a single moment object, and ensureNotNull
                        // gates the view call so that a null result is not passed on.
                        FriendCircleItem item = gson.fromJson(respond.data, FriendCircleItem.class);
                        if(ensureNotNull(item)){
                            getView().onGetMomentById(item);
                        }
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * The callback is called only on success and always with true; on failure there is only the
     * toast.
     */
    public void supportMoment(String momentId,Callback1<Boolean> callback){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("timestamp",System.currentTimeMillis());
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .supportMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        callback.callback(true);
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * Sends momentId and content; success reports true, and any data in the reply is not passed
     * on.
     */
    public void commentMoment(String momentId, String content,Callback1<Boolean> callback){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("content",content);
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .commentMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        callback.callback(true);
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });

    }
}
