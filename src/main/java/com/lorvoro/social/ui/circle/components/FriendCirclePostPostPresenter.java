/*
 * Publishes a new moment for a FriendCirclePostView and tags it with the current city when one is
 * known. contentType is 2 for video and 1 otherwise, so postContent(text, true, imgs, cover) sends
 * 2. The loading indicator is hidden before the reply is checked. On success onContentPosted is
 * called; on failure the server's msg is shown as a toast.
 */
package com.lorvoro.social.ui.circle.components;

import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.map.amap.AMapUtils;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class FriendCirclePostPostPresenter extends BasePresenter<FriendCircleContract.FriendCirclePostView> {

    public void postContent(String content, boolean video,String imgs,String videoCover){
        // currentCityData may be null; then cityId and cityName are left out of the request, not
        // sent empty.
        ServerArea area = AMapUtils.currentCityData;
        JSONReqParams params = JSONReqParams.construct()
                .put("timestamp",System.currentTimeMillis())
                .put("content",content)
                .put("contentType",video?2:1)
                .put("imgs",imgs)
                .put("videoCover",videoCover);
        if(area!=null){
            params
                    .put("cityId",area.id)
                    .put("cityName",area.cityName);
        }

        getView().showLoading();
        addTask(RetrofitUtil
                        .service()
                        .releaseMoment(params.getEncryptedJSONString(),params.getMap())
                ,json->{
                    getView().hideLoading();
                    StringRespond respond = StringRespond.parse(json,getView());
                    if(respond.isOK()){
                        getView().onContentPosted();
                    }else{
                        ToastHelper.show(respond.msg);
                    }
                });

    }
}
