/*
 * Fetches the user's withdrawal scale with a parameterless request and passes the parsed
 * WithdrawalInfo to a caller callback instead of the view. No loading indicator is shown, and a
 * failure only toasts the server message.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.beans.WithdrawalInfo;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class GiftCouponSummaryPresenter extends BasePresenter<Home5Contract.GiftCouponSummaryView> {

    public void getMyWithdrawScale(Callback1<WithdrawalInfo> callback1) {
        Pair<String, Map<String, String>> pair = NoneParam.getPair();

        addTask(RetrofitUtil.service().getMyWithdrawScale(pair.first, pair.second), response -> {
            StringRespond ret = StringRespond.parse(response, getView());
            if (ret.isOK()) {
                // Parsed inline, so the callback receives null when data is empty and callers
                // should check before reading fields.
                callback1.callback(new Gson().fromJson(ret.data, WithdrawalInfo.class));
            } else {
                ToastHelper.show(ret.msg);
            }
        });
    }
}
