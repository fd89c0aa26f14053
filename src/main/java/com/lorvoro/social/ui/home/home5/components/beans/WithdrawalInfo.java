/*
 * Serializable holder of the withdrawal scale, balance and already-withdrawn amount, all kept as
 * strings.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

import java.io.Serializable;

public class WithdrawalInfo implements Serializable {
    public String userWithdrawScale;//提现比例
    public String userBonus;//用户余额
    public String userAlreadyWithdrawBonus;// 已经提现的
}
