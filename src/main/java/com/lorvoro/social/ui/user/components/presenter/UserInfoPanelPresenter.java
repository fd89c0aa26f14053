/*
 * Fetches extra profile details for a user id and passes them to the view. It also asks the server
 * for the club-creation isSubIntegral flag and returns it through a callback. The two requests
 * fail differently. The extra-info request calls onNoNetwork both when the envelope fails and when
 * the data decodes to null. The club request only shows a toast.
 */
package com.lorvoro.social.ui.user.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.R;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.club.beans.PrepareCreateClubResult;
import com.lorvoro.social.ui.user.components.bean.UserExtraInfo;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class UserInfoPanelPresenter extends BasePresenter<UserContract.UserInfoPanelView> {

    public void getUserExtraInfo(String userId) {
        JSONReqParams request = JSONReqParams.construct().put("userId", userId);
        addTask(RetrofitUtil.service().getUserOtherInfo(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                // A null decode is treated like a request failure: it shows a fixed string
                // resource instead of the server text and is never passed to the view.
                UserExtraInfo extraInfo = new Gson().fromJson(respond.data, UserExtraInfo.class);
                if (extraInfo != null) {
                    getView().onGetUserExtraInfo(extraInfo);
                } else {
                    ToastHelper.show(R.string.cannot_found_user_extra_info);
                    getView().onNoNetwork();
                }
            } else {
                ToastHelper.show(respond.msg);
                getView().onNoNetwork();
            }
        });
    }

    public void getCreateClubIsSubIntegral(final Callback1<Boolean> callback1) {
        Pair<String,Map> pair = NoneParam.getPair();
        // Unlike getUserExtraInfo, this request shows a loading indicator. The handler hides it
        // before parsing, so it clears on every outcome.
        getView().showLoading();
        addTask(RetrofitUtil.service().getCreateClubIsSubIntegral(pair.first, pair.second), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                PrepareCreateClubResult result = new Gson().fromJson(respond.data, PrepareCreateClubResult.class);
                // Only the isSubIntegral field of the decoded result is passed on; the callback is
                // not invoked on failure.
                callback1.callback(result.isSubIntegral);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
