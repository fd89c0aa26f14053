/*
 * Drives the detail screen of one moment. It loads the moment and its comment pages into a
 * FriendCircleDetailsView. It sends delete, like and comment requests whose outcome goes to
 * callbacks from the caller. Each call builds params with a millisecond timestamp, sends them
 * through RetrofitUtil via addTask, and parses the reply with StringRespond. The actions wrap
 * their request in the invisible loading indicator and toast the server's msg on failure. The
 * loads skip the indicator.
 */
package com.lorvoro.social.ui.circle.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.circle.bean.CircleComment;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleDetailsPresenter extends BasePresenter<FriendCircleContract.FriendCircleDetailsView> {

    /**
     * A failed load goes to onNoNetwork without a toast, while getMomentComments shows both.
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
                        // The data is read as one object rather than a list; a moment that is
                        // gone (null) is reported as not found.
                        FriendCircleItem item = gson.fromJson(respond.data, FriendCircleItem.class);
                        if (ensureNotNull(item)) {
                            getView().onGetMomentById(item);
                        }
                    }else{
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * Unlike removeMoment in the child presenter, the result goes to a callback rather than to the
     * view, so the caller decides what follows a delete.
     */
    public void removeMoment(String momentId, Callback1<Boolean> callback){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("timestamp",System.currentTimeMillis());
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .removeMoment(params.getEncryptedJSONString(),params.getMap())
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
     * The callback is called only on success and always with true; a failure reaches the user only
     * as a toast.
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
     * commentId is sent with momentId and content, and on success the callback gets respond.data
     * as an unparsed string.
     */
    public void commentMoment(String momentId, String commentId, String content, Callback1<String> callback){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("commentId",commentId)
                .put("content",content)
                .put("timestamp",System.currentTimeMillis());
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .commentMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        callback.callback(respond.data);
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });

    }

    /**
     * Comment pages hold 16 entries, against 20 for moment pages; current is sent as given.
     */
    public void getMomentComments(String momentId, int current){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("current",current)
                .put("size",16)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getMomonetComments(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        // The data field is read as a JSON array into a typed list through a
                        // TypeToken.
                        List<CircleComment> comments = gson.fromJson(respond.data, new TypeToken<List<CircleComment>>(){}.getType());
                        getView().onGetComments(comments);
                    }else{
                        // Failure gives both the toast of the server's msg and the onNoNetwork
                        // call.
                        ToastHelper.show(respond.msg);
                        getView().onNoNetwork();
                    }
                });
    }
}
