/*
 * Backs a ForDiamondView with three server calls: exchanging a record for diamonds by its rid,
 * reading gift-coupon totals, and loading the bonus list shown to the user. forDiamond reports
 * success through a caller callback. The other two wrap their request in showLoading and
 * hideLoading and deliver parsed beans to the view. Every failure path only toasts the server
 * message.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.DiamondBean;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class ForDiamondPresenter extends BasePresenter<Home5Contract.ForDiamondView> {

    /**
     * No loading indicator is shown. The callback is called only with true, on success, and a
     * failure only toasts.
     */
    public void forDiamond(String rid, Callback1<Boolean> callback1) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("rid", rid)
                .put("timestamp", System.currentTimeMillis());

        addTask(RetrofitUtil.service().forDiamond(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                callback1.callback(true);
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }

    /**
     * Calls the account capital endpoint with the received-coupon record type, so the result comes
     * back as an Account that holds coupon figures.
     */
    public void getGiftCoupon() {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("recordType", MoneyRecord.TYPE_RECEIVED_COUPON)
                .put("timestamp", System.currentTimeMillis());

        getView().showLoading();
        addTask(RetrofitUtil.service().getAccountCapital(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                Account account = gson.fromJson(ret.data, Account.class);
                // The view is called only when ensureNotNull, a BasePresenter helper, returns true
                // for the parsed Account.
                if(ensureNotNull(account)){
                    getView().onGetGiftCoupon(account);
                }
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }

    /**
     * Takes no parameters, so the request is built from NoneParam's pair.
     */
    public void getBonusShowList() {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();

        getView().showLoading();
        addTask(RetrofitUtil.service().getBonusShowList(pair.first, pair.second), response -> {
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                // The TypeToken keeps the List<DiamondBean> element type for Gson.
                Type type = new TypeToken<List<DiamondBean>>(){}.getType();

                List<DiamondBean> list = gson.fromJson(ret.data, type);

                getView().onGetBonusList(list);
            } else {
                // Unlike BonusPresenter, a failure here does not call onNoNetwork, so the view
                // gets no callback at all.
                ToastHelper.show(ret.msg);
            }
        });
    }
}
