/*
 * Serves the withdraw screen: it loads the bonus amounts that can be withdrawn, reports whether
 * WeChat or Alipay accounts are bound, and submits a withdrawal. The bonus list goes to the view
 * and the bind status to a caller-supplied callback. The withdrawal only produces a toast, so the
 * view is not told of its outcome.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.DiamondBean;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.home.home5.components.beans.PayTypeBindStatus;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class WithDrawPresenter extends BasePresenter<Home5Contract.WithDrawView> {
    public void getWithDrawBonus() {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getBonusShowList(pair.first,pair.second), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                List<DiamondBean> diamondBeans = new Gson().fromJson(stringRespond.data,new TypeToken<List<DiamondBean>>(){}.getType());
                // Gson returns null when data is null; the empty list here means the view never
                // gets null from this call.
                if (diamondBeans == null) diamondBeans = new ArrayList<>();
                getView().onGetWithDrawBonus(diamondBeans);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void getWxOrAliBindStatus(Callback1<PayTypeBindStatus> callback) {
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getWxOrAliBindStatus(pair.first, pair.second), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                PayTypeBindStatus payTypeBindStatus = new Gson().fromJson(stringRespond.data,PayTypeBindStatus.class);
                // The callback runs only on an OK reply, and receives null if data is null.
                callback.callback(payTypeBindStatus);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void withdraw(String rid, int withDrawType) {
        // Both arguments are sent as given, under rid and withdrawType; no timestamp is added
        // here.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("rid",rid)
                .put("withdrawType",withDrawType);
        getView().showLoading();
        addTask(RetrofitUtil.service().withdraw(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                // On success a fixed confirmation that the withdrawal was requested replaces the
                // server's msg.
                ToastHelper.show("已申请提现，请注意查收");
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
