/*
 * Publishes a new opinion on a topic, attaching the current city when one is known. A loading
 * indicator shows while the request runs, and success is reported to the caller through Callback1.
 */
package com.lorvoro.social.ui.topic.components;

import com.lorvoro.social.manager.config.ServerArea;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.tools.map.amap.AMapUtils;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TopicPostPresenter extends BasePresenter<TopicContract.TopicPostView> {

    /**
     * 发布一条观点
     *
     * 说明：没有当前城市数据时不传cityId，cityName
     */
    public void publishOpinion(String content, final boolean isSupport, final String topicId, final Callback1<Boolean> callback) {
        // Reads the shared current-city value once. When it is null, the request omits cityId and
        // cityName rather than sending empty values.
        ServerArea area = AMapUtils.currentCityData;

        JSONReqParams params = JSONReqParams.construct()
                .put("content", content)
                .put("isSupport", isSupport ? 1 : 0)
                .put("topicId", topicId);

        if (area != null) {
            params.put("cityId", area.id)
                    .put("cityName", area.cityName);
        }

        getView().showLoading();
        addTask(RetrofitUtil.service().takeTopic(params.getEncryptedJSONString(), params.getMap()), s -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(s, getView());
            if (respond.isOK()) {
                callback.callback(true);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
