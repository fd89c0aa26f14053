/*
 * Drives the recharge screen: it fetches the current user and the list of recharge items, creates
 * WeChat or Alipay orders, and looks up an order's payment result. Each method sends parameters
 * through addTask and parses the reply with StringRespond. Data from OK replies is mapped with
 * Gson to a bean and passed to a matching view callback, while non-OK replies only show the server
 * message. The three order-related calls show a loading indicator that is hidden first thing in
 * the reply handler, so it goes away whether or not the request succeeds.
 */
package com.lorvoro.social.ui.home.home5.components.presenters;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvoro.social.bean.RechargeItem;
import com.lorvoro.social.bean.user.LoggedInUser;
import com.lorvoro.social.manager.UserManager;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.home.home5.components.contracts.Home5Contract;
import com.lorvoro.social.ui.user.components.bean.AliPayParam;
import com.lorvoro.social.ui.user.components.bean.OrderPayResult;
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam;
import com.lorvoro.social.ui.user.components.utils.ProfileUserCache;

import java.util.List;
import java.util.Map;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;
import org.torletor.core.tools.ToastHelper;

public class RechargePresenter extends BasePresenter<Home5Contract.RechargeView> {
    public void getMyInfo() {
        // NoneParam.getPair supplies the string and map arguments for a call that takes no
        // parameters of its own.
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        addTask(RetrofitUtil.service().getMyUserDetail(pair.first, pair.second), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                LoggedInUser user = new Gson().fromJson(stringRespond.data,LoggedInUser.class);
                // The user is stored in UserManager and ProfileUserCache before the null check, so
                // a null result is passed to both stores as well. Only the view is shielded from
                // it, and a toast saying no user info was obtained is shown instead.
                UserManager.instance().updateUser(user);
                ProfileUserCache.get().store(user);
                if (user != null) getView().onGetUserInfo(user);
                else ToastHelper.show("未获取到用户信息");
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void getRechargeItems() {
        // Only type is sent, fixed at 1; the order methods below likewise fix goodsType at 1.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("type",1);
        addTask(RetrofitUtil.service().getPayGoods(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                List<RechargeItem> rechargeItemList = new Gson().fromJson(stringRespond.data,new TypeToken<List<RechargeItem>>(){}.getType());
                getView().onGetReChargeItems(rechargeItemList);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void getWeChatPaymentInfo(String goodsId) {
        // goodsType is fixed at 1. A fresh timestamp makes each order request carry different
        // parameters even for the same goodsId.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("goodsId",goodsId)
                .put("goodsType",1)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().createOrderGetWeixinPrepayId(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            // Hidden before parsing so the indicator is dismissed on both branches.
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                WeChatPayParam weChatPayParam = new Gson().fromJson(stringRespond.data,WeChatPayParam.class);
                getView().onGetWeChatPaymentInfo(weChatPayParam);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void getOrderPayResult(String orderId) {
        // Only the order id and a timestamp are sent; the view receives the parsed OrderPayResult
        // and decides what it means.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("orderId",orderId)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().getOrderDetailById(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                OrderPayResult orderPayResult = new Gson().fromJson(stringRespond.data,OrderPayResult.class);
                getView().onGetOrderPayResult(orderPayResult);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }

    public void getAliPaymentInfo(String goodId) {
        // Same parameters as getWeChatPaymentInfo, sent to the Alipay order endpoint; the reply is
        // parsed into AliPayParam instead.
        JSONReqParams jsonReqParams = JSONReqParams.construct().put("goodsId",goodId)
                .put("goodsType",1)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().createOrderByAlipay(jsonReqParams.getEncryptedJSONString(), jsonReqParams.getMap()), s -> {
            getView().hideLoading();
            StringRespond stringRespond = StringRespond.parse(s,getView());
            if (stringRespond.isOK()) {
                AliPayParam aliPayParam = new Gson().fromJson(stringRespond.data,AliPayParam.class);
                getView().onGetAliPaymentInfo(aliPayParam);
            } else {
                ToastHelper.show(stringRespond.msg);
            }
        });
    }
}
