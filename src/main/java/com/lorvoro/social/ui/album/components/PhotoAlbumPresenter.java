/*
 * Serves the album list view: fetches pages of subscribed or recommended albums and sends
 * subscribe, comment, praise and delete requests. Each call builds a JSONReqParams with a fresh
 * timestamp, passes both its encrypted JSON string and its map to a service call inside addTask,
 * and parses the reply with StringRespond. Both list fetches report to the same onGetAlbumList, so
 * the view has to keep track of which list it asked for. Each write call toasts the server message
 * on failure and otherwise calls one matching view method.
 */
package com.lorvoro.social.ui.album.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.events.PhotoAlbumSubscribeEvent;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.album.bean.PhotoAlbum;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PhotoAlbumPresenter extends BasePresenter<AlbumContract.PhotoAlbumView> {

    /**
     * Uses a fixed size of 10 per page and no loading indicator. A failed reply toasts the message
     * and also calls onNoNetwork.
     */
    public void getSubscribeAlbum(int page) {
        JSONReqParams params = JSONReqParams.construct()
                .put("current", page)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMySubscibeMirrors(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                Gson gson = new Gson();
                List<PhotoAlbum> data = gson.fromJson(stringRespond.data, new TypeToken<List<PhotoAlbum>>() {
                }.getType());
                getView().onGetAlbumList(data);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Identical to getSubscribeAlbum apart from calling getMirrors, including the page size of 10
     * and the shared onGetAlbumList callback.
     */
    public void getRecommendAlbum(int page) {
        JSONReqParams params = JSONReqParams.construct()
                .put("current", page)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMirrors(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                Gson gson = new Gson();
                List<PhotoAlbum> data = gson.fromJson(stringRespond.data, new TypeToken<List<PhotoAlbum>>() {
                }.getType());
                getView().onGetAlbumList(data);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Same request and handling as the detail presenter's subscribeAlbum. The
     * PhotoAlbumSubscribeEvent goes out on the default EventBus before onSubscribeSuccess, so
     * anything listening for that event is told as well.
     */
    public void subscribeAlbum(String albumId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", albumId)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().subscibeMirror(params.getEncryptedJSONString(), params.getMap()), respond -> {
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                EventBus.getDefault().post(new PhotoAlbumSubscribeEvent());
                getView().onSubscribeSuccess();
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * No commentId is sent, unlike the detail presenter, so this is a top-level comment on the
     * album. The momentId is passed back on success so the caller can update that row.
     */
    public void commentMoment(String momentId, String content) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("content", content)
                .put("timestamp", System.currentTimeMillis());
        // Uses the invisible loading state rather than showLoading. It is hidden again as soon as
        // the reply arrives, on either branch.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().commentMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideInvisibleLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                // The momentId comes from the method argument captured by the lambda, not from the
                // reply.
                getView().onCommentSuccess(momentId);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * The momentId is passed back on success.
     */
    public void supportMoment(String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());
        // Praise also uses the invisible loading state, which is cleared before the reply is
        // parsed.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().supportMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideInvisibleLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                getView().onPraiseSuccess(momentId);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    /**
     * The momentId is passed back so the caller can drop that row, and only when the server
     * reports success.
     */
    public void remove(String momentId) {
        JSONReqParams params = JSONReqParams.construct()
                .put("momentId", momentId)
                .put("timestamp", System.currentTimeMillis());
        // Delete uses the ordinary loading state, unlike comment and praise, and hides it before
        // parsing the reply.
        getView().showLoading();
        addTask(RetrofitUtil.service().removeMoment(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                getView().onAlbumDeleted(momentId);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
