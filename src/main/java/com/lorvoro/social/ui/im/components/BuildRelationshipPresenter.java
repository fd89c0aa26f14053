/*
 * Drives the relationship flow with another user. getRelationshipInfo fetches the relationship
 * details for display, and buildRelationship submits an application at a given price. Failures
 * from both requests go to the same view method, onGetRelationshipInfoFailed.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.im.bean.RelationshipInfo;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;

public class BuildRelationshipPresenter extends BasePresenter<IMContract.BuildRelationshipView> {
    public void getRelationshipInfo(final String otherId) {
        final JSONReqParams params = JSONReqParams.construct().put("userId", otherId);

        addTask(RetrofitUtil.service().getStudentMasterInfo(params.getEncryptedJSONString(), params.getMap()), resp -> {
            StringRespond ret = StringRespond.parse(resp, getView());
            if (ret.isOK()) {
                RelationshipInfo info = new Gson().fromJson(ret.data, RelationshipInfo.class);
                // A null parse result ends the handler silently, and neither the success nor the
                // failure view method runs.
                if (ensureNotNull(info)) {
                    getView().onGetRelationshipInfo(info);
                }

                return;
            }

            getView().onGetRelationshipInfoFailed(ret.msg);
        });
    }

    public void buildRelationship(String otherId, int price, Callback1<Boolean> callback) {
        final JSONReqParams params = JSONReqParams.construct().put("userId", otherId).put("price", price);

        // Only this request shows an invisible loading state; the info lookup runs without one.
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().applyGetStudent(params.getEncryptedJSONString(), params.getMap()), resp -> {
            getView().hideInvisibleLoading();
            StringRespond ret = StringRespond.parse(resp, getView());
            if (ret.isOK()) {
                // Success goes to the caller's callback rather than the view, and only ever as
                // true; failure reuses the info-failure view method instead of calling back false.
                callback.callback(true);
                return;
            }

            getView().onGetRelationshipInfoFailed(ret.msg);
        });
    }
}
