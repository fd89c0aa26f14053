/*
 * Sends a new album with its text, images, subscribeRose value, introduction and tags, and tells
 * the view once the server accepts it.
 */
package com.lorvoro.social.ui.album.components;

import com.lorvoro.social.network.StringRespond;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PublishPhotoAlbumPresenter extends BasePresenter<AlbumContract.PublishPhotoAlbumView> {

    /**
     * Parameter names differ from the request keys: rose is sent as "subscibeRose", introduce as
     * "subscibeIntroduce" and tag_id as "tags", which match PhotoAlbum's field names. imgs is sent
     * as one string.
     */
    public void publishAlbum(String content, String imgs, int rose, String tag_id, String introduce) {
        JSONReqParams params = JSONReqParams.construct()
                .put("content", content)
                .put("imgs", imgs)
                .put("subscibeIntroduce", introduce)
                .put("subscibeRose", rose)
                .put("tags", tag_id)
                .put("timestamp", System.currentTimeMillis());
        // The loading state is hidden before parsing, and onAlbumPosted runs only on success; a
        // failure only shows a toast.
        getView().showLoading();
        addTask(RetrofitUtil.service().releaseMirror(params.getEncryptedJSONString(), params.getMap()), respond -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(respond, getView());
            if (stringRespond.isOK()) {
                getView().onAlbumPosted();
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
