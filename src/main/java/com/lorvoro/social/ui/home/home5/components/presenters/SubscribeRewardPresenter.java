/*
 * Loads the subscription bonus records page by page for the reward view. getSubscribeReward sends
 * the page as current with a size of 10 and a timestamp. An OK reply's data is mapped to a list of
 * MoneyRecord for onGetSubscribeReward; on any other reply it shows the server message and calls
 * onNoNetwork.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class SubscribeRewardPresenter extends BasePresenter<Home5Contract.SubscribeRewardView> {
    public void getSubscribeReward(int page) {
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("current",page)
                .put("size",10)
                .put("timestamp", System.currentTimeMillis());
        addTask(RetrofitUtil.service().getMySubscibeBonus(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // The TypeToken carries the list's element type; no null guard is applied, so a
                // null list can reach the view.
                List<MoneyRecord> moneyRecordList = new Gson().fromJson(stringRespond.data,new TypeToken<List<MoneyRecord>>(){}.getType());
                getView().onGetSubscribeReward(moneyRecordList);
            } else {
                ToastHelper.show(stringRespond.msg);
                getView().onNoNetwork();
            }
        });
    }
}
