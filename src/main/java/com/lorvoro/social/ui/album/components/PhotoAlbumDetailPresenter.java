/*
 * Loads one album and its comments for the album detail view, and sends praise, comment, delete
 * and subscribe requests for it. Each method builds a JSONReqParams with a fresh timestamp, passes
 * both its encrypted JSON string and its map to one service call, and handles the reply in an
 * addTask callback that parses it with StringRespond. Fetch results go to the view. Praise,
 * comment and delete report back through a Callback1 supplied by the caller. On failure, every
 * method shows the server message as a toast.
 */
package com.lorvoro.social.ui.album.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.events.PhotoAlbumSubscribeEvent;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;
import com.lorvoro.social.ui.circle.bean.CircleComment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PhotoAlbumDetailPresenter extends BasePresenter<AlbumContract.PhotoAlbumDetailView> {

    /**
     * Shows the loading state and hides it as soon as a reply arrives, before parsing, so it is
     * cleared on both success and failure. The album reaches the view only if ensureNotNull
     * accepts it. A failed reply also calls onNoNetwork.
     */
    public void getAlbumDetail(String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().getMirrorById(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                Gson gson = new Gson();
                PhotoAlbum photoAlbum = gson.fromJson(stringRespond.data, PhotoAlbum.class);
                if(ensureNotNull(photoAlbum)){
                    getView().onGetAlbumDetail(photoAlbum);
                }
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Asks for comment page current with a fixed size of 16 and no loading indicator. The parsed
     * list goes straight to onGetComments, and a failure both toasts and calls onNoNetwork.
     */
    public void getComments(int current, String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("current", current)
                .put("size", 16)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMomonetComments(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                Gson gson = new Gson();
                List<CircleComment> data = gson.fromJson(stringRespond.data, new TypeToken<List<CircleComment>>() {
                }.getType());
                getView().onGetComments(data);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * The callback runs only on success, always with true. A failure only shows a toast, so the
     * caller gets no call at all.
     */
    public void supportMoment(String momentId, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().supportMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * Sends commentId as well as momentId. On success it hands the raw data string from the reply
     * to the callback.
     */
    public void commentMoment(String commentId, String content, String momentId, Callback1<String> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("commentId", commentId)
                .put("content", content)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().commentMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                callback.callback(stringRespond.data);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * As with supportMoment, the callback fires only on success and always with true.
     */
    public void removeAlbum(String momentId, Callback1<Boolean> callback) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().removeMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * Runs with no loading indicator.
     */
    public void subscribeAlbum(String albumId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", albumId)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().subscibeMirror(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                // The PhotoAlbumSubscribeEvent is posted on the default EventBus before the view
                // hears of it, so other subscribers to that event learn of the subscription too.
                EventBus.getDefault().post(new PhotoAlbumSubscribeEvent());
                getView().onSubscribeSuccess();
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
