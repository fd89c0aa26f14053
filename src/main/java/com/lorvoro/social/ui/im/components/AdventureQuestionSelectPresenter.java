/*
 * Loads the adventure topics for one bonus type and delivers them to the view's
 * onGetAdventureTopics, toasting the server message on failure.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.bean.AdventureTopic;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AdventureQuestionSelectPresenter extends BasePresenter<IMContract.AdventureQuestionSelectView> {
    public void getAdventureTopics(int bonusType) {
        final JSONReqParams params = JSONReqParams.construct().put("type", bonusType);

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getRiskBonusTopics(params.getEncryptedJSONString(), params.getMap()), resp -> {
            getView().hideInvisibleLoading();
            StringRespond ret = StringRespond.parse(resp, getView());
            if (ret.isOK()) {
                // The anonymous TypeToken subclass keeps the List<AdventureTopic> element type at
                // runtime, so Gson builds AdventureTopic items; a raw List class would give
                // untyped maps.
                List<AdventureTopic> topics = new Gson().fromJson(ret.data, new TypeToken<List<AdventureTopic>>() {
                }.getType());

                // The view is notified only if ensureNotNull accepts the list; otherwise this
                // handler sends nothing to the view and shows no toast.
                if (ensureNotNull(topics)) {
                    getView().onGetAdventureTopics(topics);
                }

                return;
            }

            ToastHelper.show(ret.msg);
        });
    }
}
