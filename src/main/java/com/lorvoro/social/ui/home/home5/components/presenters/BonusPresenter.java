/*
 * Loads pages of bonus records, with one method for bonuses the user sent and one for bonuses
 * received. Both feed the same onGetBonusListSuccess, so a BonusView shows either list the same
 * way. Each request carries the page number, a size of 10 and the current time in milliseconds, is
 * encrypted, and is wrapped in showLoading and hideLoading. Failures toast the server message and
 * call onNoNetwork.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.beans.BonusBean;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.lang.reflect.Type;
import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class BonusPresenter extends BasePresenter<Home5Contract.BonusView> {

    /**
     * current selects the page; the size field in the request is 10.
     */
    public void getSendBonus(int current, int size) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("current", current)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());


        getView().showLoading();
        addTask(RetrofitUtil.service().getMySendBonus(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                // The TypeToken keeps the List<BonusBean> element type so Gson builds BonusBean
                // items.
                Type type = new TypeToken<List<BonusBean>>(){}.getType();

                List<BonusBean> list = gson.fromJson(ret.data, type);

                getView().onGetBonusListSuccess(list);
            } else {
                ToastHelper.show(ret.msg);
                // Every response that parse does not report as OK ends here, along with the toast.
                getView().onNoNetwork();
            }
        });
    }

    /**
     * Works like getSendBonus but calls the received-bonus endpoint. The callback is the same one,
     * so the view must track which list it asked for.
     */
    public void getReceiveBonus(int current) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("current", current)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());


        getView().showLoading();
        addTask(RetrofitUtil.service().getMyReceiveBonus(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<BonusBean>>(){}.getType();

                List<BonusBean> list = gson.fromJson(ret.data, type);

                getView().onGetBonusListSuccess(list);
            } else {
                ToastHelper.show(ret.msg);
                getView().onNoNetwork();
            }
        });
    }
}
