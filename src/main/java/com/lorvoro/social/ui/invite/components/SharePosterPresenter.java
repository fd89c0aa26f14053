/*
 * Fetches the current user's invite link without parameters. The response data, a plain string
 * taken as it is, goes to the view for the QR code. A failed response shows the server message
 * instead.
 */
package com.lorvoro.social.ui.invite.components;

import androidx.core.util.Pair;

import com.lorvoro.social.network.StringRespond;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class SharePosterPresenter extends BasePresenter<InviteContract.SharePosterView> {

    /**
     * The current user's invite link, which the poster shows as a QR code.
     */
    public void getInviteFriendUrl() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getInviteFriendUrl(pair.first, pair.second), json -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                getView().onGetQRCodeUrl(respond.data);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
