/*
 * Fetches the user's account capital with a parameterless request and shows loading around the
 * call. A successful response is parsed into an Account and delivered to the view's
 * getAccountCapitalSuccess; a failed one only toasts the server message.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.beans.Account;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class AccountCapitalPresenter extends BasePresenter<Home5Contract.AccountCapitalView> {

    public void getAccountCapital(int recordType) {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();

        getView().showLoading();
        addTask(RetrofitUtil.service().getAccountCapital(pair.first, pair.second), response -> {
            // hideLoading runs first on every response, so the indicator clears on both success
            // and failure.
            getView().hideLoading();
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                Gson gson = new Gson();
                // Can be null when data is empty; MineAccountActivity ignores a null Account.
                Account account = gson.fromJson(ret.data, Account.class);
                getView().getAccountCapitalSuccess(account);
            }else {
                // On failure the view gets no callback, so it keeps whatever it last showed.
                ToastHelper.show(ret.msg);
            }
        });
    }

}
