/*
 * Loads two argument-free datasets, the current growth info and a list of VIP amount levels. Each
 * is returned through a callback supplied by the caller, because the bound view interface declares
 * no result methods. Both methods follow the same steps: an empty NoneParam request, envelope
 * parsing, Gson decoding, an ensureNotNull check, then the callback. A failed envelope shows the
 * server message and skips the callback.
 */
package com.lorvoro.social.ui.user.components.presenter;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.tools.interfaces.Callback1;
import com.lorvoro.social.ui.user.components.bean.GrowthInfo;
import com.lorvoro.social.ui.user.components.bean.VipAmountLevel;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class UserGrowthInstructionPresenter extends BasePresenter<UserContract.UserGrowthInstructionView> {
    public void getUserGrowthInfo(final Callback1<GrowthInfo> callback1) {
        Pair<String, Map> params = NoneParam.getPair();
        addTask(RetrofitUtil.service().getUserGrowthInfo(params.first, params.second), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                final GrowthInfo data = new Gson().fromJson(respond.data, GrowthInfo.class);
                if (ensureNotNull(data)) {
                    callback1.callback(data);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * The two methods share no state, so they can be called in either order, and neither reads the
     * other's result.
     */
    public void getVipLevelMoneyRe(final Callback1<List<VipAmountLevel>> callback1) {
        Pair<String, Map> params = NoneParam.getPair();
        addTask(RetrofitUtil.service().getVipLevelMoneyRe(params.first, params.second), (String json) -> {
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                // The TypeToken keeps the VipAmountLevel element type so Gson builds typed list
                // items.
                final List<VipAmountLevel> data = new Gson().fromJson(respond.data, new TypeToken<List<VipAmountLevel>>() {}.getType());
                if (ensureNotNull(data)) {
                    callback1.callback(data);
                }
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
