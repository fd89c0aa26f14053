/*
 * Drives a membership purchase. It creates an order through either the WeChat or the Alipay
 * endpoint and hands the returned payment parameters to the view, and it looks up an order's
 * status by id. All three methods share one shape: build the encrypted request and show loading.
 * The response handler then hides loading and parses the envelope. On success it decodes the data
 * field with Gson into a typed bean and calls the matching view method; on failure it toasts the
 * server message. No state is kept between calls, and the caller supplies the order id for the
 * status lookup.
 */
package com.lorvoro.social.ui.user.components.presenter;

import com.google.gson.Gson;
import com.lorvoro.social.network.StringRespond;
import com.lorvoro.social.ui.user.components.bean.AliPayParam;
import com.lorvoro.social.ui.user.components.bean.OrderPayResult;
import com.lorvoro.social.ui.user.components.bean.WeChatPayParam;
import com.lorvoro.social.ui.user.components.contract.UserContract;

import org.torletor.core.base.mvp.BasePresenter;
import org.torletor.core.network.RetrofitUtil;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public class JoinVipMemberPresenter extends BasePresenter<UserContract.JoinVipMemberView> {

    /**
     * 微信支付
     * @param item
     */
    public void getWeChatPaymentInfo(String item)
    {
        final JSONReqParams request = JSONReqParams.construct()
                .put("goodsId", item)
                .put("goodsType", 2)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().createOrderGetWeixinPrepayId(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                WeChatPayParam payParam = new Gson().fromJson(respond.data, WeChatPayParam.class);
                getView().onGetWeChatPaymentInfo(payParam);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 支付宝支付
     * @param item
     */
    public void getAliPaymentInfo(String item)
    {
        final JSONReqParams request = JSONReqParams.construct()
                .put("goodsId", item)
                .put("goodsType", 2)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        // Same request shape as the WeChat path; only the endpoint and the result bean differ.
        addTask(RetrofitUtil.service().createOrderByAlipay(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                AliPayParam payParam = new Gson().fromJson(respond.data, AliPayParam.class);
                getView().onGetAliPaymentInfo(payParam);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }

    /**
     * 获取订单支付状态
     * @param item
     */
    public void getOrderPayResult(String item)
    {
        // Identifies the order by orderId alone; no goods fields are sent here.
        final JSONReqParams request = JSONReqParams.construct()
                .put("orderId", item)
                .put("timestamp",System.currentTimeMillis());
        getView().showLoading();
        addTask(RetrofitUtil.service().getOrderDetailById(request.getEncryptedJSONString(), request.getMap()), (String json) -> {
            getView().hideLoading();
            StringRespond respond = StringRespond.parse(json, getView());
            if (respond.isOK()) {
                OrderPayResult payResult = new Gson().fromJson(respond.data, OrderPayResult.class);
                getView().onGetOrderPayResult(payResult);
            } else {
                ToastHelper.show(respond.msg);
            }
        });
    }
}
