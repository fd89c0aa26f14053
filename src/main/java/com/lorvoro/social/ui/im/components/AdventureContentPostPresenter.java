/*
 * Submits a user's penalty content for one bonus and reports success through a callback. The bonus
 * id and content go out as the encrypted JSON string plus the plain map from the same
 * JSONReqParams, and a labelled loading indicator covers the request.
 */
package com.lorvoro.social.ui.im.components;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AdventureContentPostPresenter extends BasePresenter<IMContract.AdventureContentPostView> {
    public void uploadPenaltyContent(String bonusId, String content, Callback1<Boolean> callback1) {
        final JSONReqParams params = JSONReqParams.construct().put("bonusId", bonusId)
                .put("content", content);

        getView().showLoading("提交中");
        addTask(RetrofitUtil.service().uploadPenaltyContent(params.getEncryptedJSONString(), params.getMap()), resp -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(resp, getView());
            // Only success reaches the callback, and always with true; a failed response toasts
            // the server message and never invokes the callback, so the caller cannot wait for a
            // false.
            if (ret.isOK()) {
                callback1.callback(true);
                return;
            }

            ToastHelper.show(ret.msg);
        });
    }
}
