/*
 * Withdrawal row whose helpers turn the withdrawType, type and status codes into a channel name
 * and two checks.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

public class WithDrawRecord {

    /**
     * type : 1-提现
     * withdrawType : 1-支付宝 2-微信 3-银行卡
     * status : 4, 5 - 提现失败
     */

    public String createTime;
    public String money;
    public int type;
    public int withdrawType;
    public int status;
    public String integral;

    public String getWithdrawTypeName() {
        // Any withdrawType other than 1 or 2, including 0, maps to the bank-card name.
        return withdrawType == 1 ? "支付宝" : withdrawType == 2 ? "微信" : "银行卡";
    }

    public boolean isWithDrawType() {
        return type == 1;
    }

    public boolean isWithDrawFailed() {
        return status == 4 || status == 5;
    }

}
