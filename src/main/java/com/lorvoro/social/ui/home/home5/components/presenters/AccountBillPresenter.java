/*
 * Loads one page of the user's bill records for an AccountBillView. It puts current and a fixed
 * size of 16 into an encrypted JSON request. A successful response's data is parsed into a list of
 * Bill and passed to onGetAccountBill. On failure it toasts the server message and calls
 * onNoNetwork.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.beans.Bill;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.lang.reflect.Type;
import java.util.List;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class AccountBillPresenter extends BasePresenter<Home5Contract.AccountBillView> {

    /**
     * current is the page number and is sent as given; the caller cannot choose the page size.
     */
    public void getAccountBill(int current) {
        JSONReqParams jsonReqParams = JSONReqParams.construct()
                .put("current", current)
                .put("size", 16);

        addTask(RetrofitUtil.service().getUserBill(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<Bill> type, so Gson
                // builds Bill elements instead of maps.
                Type type = new TypeToken<List<Bill>>(){}.getType();

                // Gson returns null for null or empty data, and that null reaches the view
                // unchanged.
                List<Bill> list = gson.fromJson(ret.data, type);

                getView().onGetAccountBill(list);
            } else {
                ToastHelper.show(ret.msg);
                getView().onNoNetwork();
            }
        });
    }
}
