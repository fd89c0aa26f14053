/*
 * Presenter for the privacy settings view. Only hideFootprint issues a request: it shows an
 * invisible loading state and sends the call through addTask. It clears the loading state as soon
 * as a reply arrives, and shows the server message in a toast when the response is not OK.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class PrivacyPresenter extends BasePresenter<Home5Contract.PrivacyView> {
    public void hideLocation() {

    }

    public void hideOnlineStatus() {

    }

    public void hideMsgDetail() {

    }

    public void hideFootprint(boolean hideFootprint) {
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("","")
                .put("","");
        getView().showInvisibleLoading();
        addTask(RetrofitUtil.service().login(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            // Cleared before parsing so the loading state ends on both branches.
            getView().hideInvisibleLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {

            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void hideVisitorsBubble() {

    }
}
