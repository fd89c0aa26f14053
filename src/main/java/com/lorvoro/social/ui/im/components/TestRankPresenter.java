/*
 * Loads the details of one bonus for the rank screen. The bonusId is sent as an encrypted JSON
 * string plus a parameter map, and a visible loading state wraps the request. An OK response is
 * deserialized into TestEnvelopeDetails and handed to the view, while any other response shows its
 * message as a toast.
 */
package com.lorvoro.social.ui.im.components;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.im.bean.TestEnvelopeDetails;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class TestRankPresenter extends BasePresenter<IMContract.TestRankView> {

    public void getTestRank(String bonusId) {
        JSONReqParams params = JSONReqParams.construct().put("bonusId", bonusId);
        getView().showLoading();
        addTask(RetrofitUtil.service().getBonusDetail(params.getEncryptedJSONString(), params.getMap()), json -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                TestEnvelopeDetails testEnvelopeDetails = new Gson().fromJson(respond.data, TestEnvelopeDetails.class);
                getView().GetTestEnvelopeDetail(testEnvelopeDetails);
            }else{
                ToastHelper.show(respond.msg);
            }
        });
    }
}
