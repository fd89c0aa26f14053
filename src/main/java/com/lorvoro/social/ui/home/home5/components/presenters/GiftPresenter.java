/*
 * Loads one page of gift money records of a chosen record type. The encrypted request carries
 * current, recordType, a size of 10 and the current time. A successful response's data becomes a
 * List<MoneyRecord> for onGetGiftListSuccess; otherwise the server message is toasted and
 * onNoNetwork is called.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.beans.MoneyRecord;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.lang.reflect.Type;
import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class GiftPresenter extends BasePresenter<Home5Contract.GiftView> {

    /**
     * Unlike BonusPresenter, this shows no loading indicator, so any progress display is up to the
     * caller.
     */
    public void getGiftConsumeList(int current, int recordType) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("current", current)
                .put("recordType", recordType)
                .put("size", 10)
                .put("timestamp", System.currentTimeMillis());

        addTask(RetrofitUtil.service().getMyGiftConsumeList(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                // The TypeToken keeps the List<MoneyRecord> element type so Gson builds
                // MoneyRecord items.
                Type type = new TypeToken<List<MoneyRecord>>(){}.getType();

                List<MoneyRecord> list = gson.fromJson(ret.data, type);

                getView().onGetGiftListSuccess(list);
            } else {
                ToastHelper.show(ret.msg);
                // Called for every response that parse does not report as OK, right after the
                // toast.
                getView().onNoNetwork();
            }
        });
    }
}
