/*
 * Queries the detail of a penalty bonus by id and signals success through a callback, without
 * showing any loading indicator.
 */
package com.lorvoro.social.ui.im.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AdventureStatusPresenter extends BasePresenter<IMContract.AdventureStatusView> {
    public void request(String bonusId, Callback1<Boolean> callback) {
        final JSONReqParams params = JSONReqParams.construct().put("bonusId", bonusId);

        addTask(RetrofitUtil.service().getMyPenaltyBonusDetail(params.getEncryptedJSONString(), params.getMap()), resp -> {
            StringRespond ret = StringRespond.parse(resp, getView());
            if (ret.isOK()) {
                callback.callback(true);
            }

            // This toast also runs after an OK result, so the server message shows on every parsed
            // response; a failure never invokes the callback.
            ToastHelper.show(ret.msg);
        });
    }
}
