package com.lorvoro.social.ui.home.home5.components.beans;

/**
 * One account bill entry; source and status take the codes listed below.
 */
public class Bill {

    /**
     * source : 1-礼物打赏 2-订阅款 3-私密照退款 4-平台抽成 5-邀请分红 6-甜豆兑换 7-提现（退款）
     * money : 金额，单位分
     * integral : 甜豆数
     * status :支付状态：0-初始化 1-支付成功 2-退款
     */

    public String orderId;//物品对应的id
    public String transactionId;
    public String outTradeNo;
    public int goodsId;
    public String createTime;
    public String paySuccessTime;
    public String userId;
    public int source;
    public String money;
    public String integral;
    public String remark;
    public int status;
    public String subject;
    public int goodsType;

    /**
     * Source code 5 means invite dividend income.
     */
    public boolean isInvitedIncome(){
        return source == 5;
    }

    /**
     * Source code 6 means a sweet bean exchange.
     */
    public boolean isExchange(){
        return source == 6;
    }


}
