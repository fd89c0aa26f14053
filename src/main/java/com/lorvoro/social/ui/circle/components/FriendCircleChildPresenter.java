/*
 * Loads pages of moments for three feeds and sends delete, like and comment requests for one
 * moment, reporting results to a FriendCircleChildView. Each method builds a JSONReqParams from
 * its arguments and sends both its encrypted JSON string and its map through a RetrofitUtil
 * service call. It passes addTask a lambda that parses the reply with StringRespond. Pages of
 * moments go to onGetFriendCircleList. Action results go to the view or to a callback from the
 * caller. A non-OK reply ends in onNoNetwork or in a toast of the server's msg.
 */
package com.lorvoro.social.ui.circle.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.circle.bean.FriendCircleItem;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendCircleChildPresenter extends BasePresenter<FriendCircleContract.FriendCircleChildView> {

    /**
     * current is sent as given, so the caller keeps track of which page comes next; each page asks
     * for 20 moments.
     */
    public void getFriendCircleList(int current){
        JSONReqParams params = JSONReqParams.construct()
                .put("size",20)
                .put("current",current)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getMomonts(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        // The data field is read as a JSON array of moments through a TypeToken,
                        // which keeps the List element type that a plain class literal would lose.
                        List<FriendCircleItem> items = gson.fromJson(respond.data, new TypeToken<List<FriendCircleItem>>(){}.getType());
                        // All three list loads report through this same view method, so the view
                        // cannot tell from the call which feed a page came from.
                        getView().onGetFriendCircleList(items);
                    }else{
                        // Any non-OK reply, whatever its cause, is reported as no network, and no
                        // toast is shown here.
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * Same flow as getFriendCircleList but through the getMyMomonts endpoint; the request holds
     * only the paging fields and a timestamp.
     */
    public void getMyMomonts(int current){
        JSONReqParams params = JSONReqParams.construct()
                .put("size",20)
                .put("current",current)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getMyMomonts(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        List<FriendCircleItem> items = gson.fromJson(respond.data, new TypeToken<List<FriendCircleItem>>(){}.getType());
                        getView().onGetFriendCircleList(items);
                    }else{
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * Adds userId to the usual paging fields; results and failures take the same path as the other
     * two list loads.
     */
    public void getUserMomonts(String userId,int current){
        JSONReqParams params = JSONReqParams.construct()
                .put("userId",userId)
                .put("size",20)
                .put("current",current)
                .put("timestamp",System.currentTimeMillis());
        addTask(RetrofitUtil
                        .service()
                        .getUserMomonts(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        Gson gson = new Gson();
                        List<FriendCircleItem> items = gson.fromJson(respond.data, new TypeToken<List<FriendCircleItem>>(){}.getType());
                        getView().onGetFriendCircleList(items);
                    }else{
                        getView().onNoNetwork();
                    }
                });
    }

    /**
     * The momentId is passed back to onMomentDeleted so the view can drop that row.
     */
    public void removeMoment(String momentId){
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId",momentId)
                .put("timestamp",System.currentTimeMillis());
        // The indicator is shown before the request and hidden first thing in the reply handler,
        // so it clears on both success and failure.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil
                        .service()
                        .removeMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideInvisibleLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        getView().onMomentDeleted(momentId);
                    }else{
                        // On failure the view is not called, so the row stays; only the server's
                        // msg is shown.
                        ToastHelper.show(respond.msg);
                    }
                });
    }

    /**
     * The callback fires only on success and always with true; on failure it is never called, so
     * the caller gets no signal beyond the toast.
     */
    public void supportMoment(String momentId, Callback1<Boolean> callback){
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
     * Sends momentId and content only; on success the callback gets true, and any data the reply
     * carries is not passed on.
     */
    public void commentMoment(String momentId, String content, Callback1<Boolean> callback){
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
