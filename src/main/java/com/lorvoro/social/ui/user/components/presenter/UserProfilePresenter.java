/*
 * Edits the signed-in user's own profile: it loads the current details, submits changed fields and
 * saves the photo list, reporting each success to the bound view. getUserInfo also refreshes
 * UserManager with the fetched user before the view sees it. The update and photo saves show a
 * loading message and hide it first in the response handler. Every failure shows the server
 * message. The presenter holds no fields, so calls are independent. onUpdatedInfo carries no data,
 * so a caller that wants the stored profile after an update must call getUserInfo again.
 */
package com.lorvoro.social.ui.user.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.user.beans.QMedia;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ArrayUtils;
import org.torletor.core.tools.ToastHelper;

/**
 * 资料 Presenter
 *
 */

public class UserProfilePresenter extends BasePresenter<UserContract.UserProfileView> {


    public void getUserInfo() {
        Pair<String, Map> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                LoggedInUser user = new Gson().fromJson(respond.data, LoggedInUser.class);
                // The user is stored in UserManager before the view callback, so code that reads
                // the shared user sees the same data the screen receives.
                UserManager.instance().updateUser(user);
                getView().onGetUserInfo(user);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 更新资料
     */
    public void updateUserInfo(String headImg,
                               String nickName,
                               String birthday,
                               String signature,
                               String coverVideo,
                               String height,
                               String weight,
                               String employment,
                               String employId,
                               String income,
                               List<String> interestTags,
                               int isHideSchool) {
        final JSONReqParams request = JSONReqParams.construct()
                .put("avatar", headImg)
                .put("nickname", nickName)
                .put("tags", ArrayUtils.toString(interestTags, ",", (String input) -> input))
                .put("birthday", birthday)
                .put("signature", signature)
                .put("coverVideo", coverVideo)
                .put("height", height)
                .put("weight", weight)
                .put("job", employment)
                .put("jobId", employId)
                .put("income", income)
                .put("isHideSchool",isHideSchool)
                .put("timestamp",System.currentTimeMillis());

        // The message stays up until the response handler hides it, which happens before parsing.
        getView().showLoading("请稍等");
        addTask(RetrofitUtil.service().updateUserInfo(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK())
            {
                getView().onUpdatedInfo();
            }
            else
            {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 批量更新照片
     *
     * @param medias 照片列表
     */
    public void savePhotos(List<QMedia> medias) {
        // The photos go as a QMedia list under one key. They are sent as a built request body
        // rather than the encrypted-string-plus-map pair the other requests use, so the whole list
        // is saved in a single call.
        final JSONReqParams request = JSONReqParams.construct().put("photos", medias);
        getView().showLoading("更新中");
        addTask(RetrofitUtil.service().savePhotos(request.buildRequestBody()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                getView().onPhotosSaved();
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
