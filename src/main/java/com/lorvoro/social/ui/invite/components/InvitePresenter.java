/*
 * Fetches the invite summary without parameters; NoneParam supplies the pair of values the service
 * call takes. addTask runs the request and passes the raw JSON to the lambda, where StringRespond
 * checks it. On success the data is parsed into an InviteBean and handed to the view; on failure
 * the server message is shown as a toast.
 */
package com.lorvoro.social.ui.invite.components;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.invite.bean.InviteBean;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class InvitePresenter extends BasePresenter<InviteContract.InviteView> {

    /**
     * The bonus earned by inviting and who invited the user.
     */
    public void getMyInviter() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyInviter(pair.first, pair.second), json -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                InviteBean inviteBean = new Gson().fromJson(respond.data, InviteBean.class);
                // Gson returns null for null or empty data, and the view is then not called.
                if (inviteBean != null) {
                    getView().onGetInviteUserInfo(inviteBean);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
