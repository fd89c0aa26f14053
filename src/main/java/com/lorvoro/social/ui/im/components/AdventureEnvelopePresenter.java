/*
 * Claims an adventure envelope by its bonus id and tells the caller whether the claim worked. The
 * request runs behind an invisible loading state, which the handler clears before parsing.
 */
package com.lorvoro.social.ui.im.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import io.reactivex.functions.Consumer;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AdventureEnvelopePresenter extends BasePresenter<IMContract.AdventureEnvelopeView> {
    public void pickUpAdventureEnvelope(String bonusId, Callback1<Boolean> callback) {
        final JSONReqParams params = JSONReqParams.construct().put("bonusId", bonusId);

        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().getRiskBonus(params.getEncryptedJSONString(), params.getMap()), new Consumer<String>() {
            @Override
            public void accept(String resp) throws Exception {
                getView().hideInvisibleLoading();
                StringRespond respond = StringRespond.parse(resp, getView());
                if (respond.isOK()) {
                    callback.callback(true);
                    return;
                }

                // Failure also calls back, with false, before the server message is toasted. The
                // caller therefore hears the outcome either way, unlike the content and post
                // presenters, whose callbacks run only on success.
                callback.callback(false);
                ToastHelper.show(respond.msg);
            }
        });
    }
}
