/*
 * Posts a new adventure envelope for a topic in a club. It hands the server-created envelope back
 * to the caller, parsed from the response data with Gson.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.im.bean.AdventureEnvelopeBundle;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AdventurePostPresenter extends BasePresenter<IMContract.AdventurePostView> {
    public void postAdventureEnvelope(String topicId, String topic, String clubId, int bonus, int bonusCount, int penaltyCount,
                                      boolean riskFlag, Callback1<AdventureEnvelopeBundle> callback) {
        // riskFlag is sent as penaltyType, with true mapped to 1 and false to 2, so zero is never
        // sent. bonus, bonusCount and penaltyCount go out unchanged, with no range checks here.
        final JSONReqParams params = JSONReqParams.construct().put("topicId", topicId)
                .put("topic", topic).put("clubId", clubId).put("bonus", bonus)
                .put("bonusCount", bonusCount).put("penaltyCount", penaltyCount)
                .put("penaltyType", riskFlag ? 1 : 2);
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().sendRiskBonus(params.getEncryptedJSONString(), params.getMap()), resp -> {
            getView().hideInvisibleLoading();
            StringRespond ret = StringRespond.parse(resp, getView());
            if (ret.isOK()) {
                AdventureEnvelopeBundle bundle = new Gson().fromJson(ret.data, AdventureEnvelopeBundle.class);
                // Gson returns null for null or empty data, so the caller is only ever invoked
                // with a non-null bundle; otherwise a fixed toast is shown and the callback is
                // skipped.
                if (bundle != null) {
                    callback.callback(bundle);
                } else {
                    ToastHelper.show("服务端响应的数据为空");
                }

                return;
            }
            // A server failure toasts its message and never reaches the callback.
            ToastHelper.show(ret.msg);
        });
    }
}
