package com.lorvoro.social.ui.home.home5.components.beans;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * totalBalance :余额
     * totalIncome :累计收入
     * totalPayIntegral :累计提现
     * integral : 甜豆，单位分
     * bonus :可领取红包，单位分
     * totalConsumeIntegral :累计消费甜豆，单位分
     */


    public String totalBalance;
    /**
     * Amounts are kept as strings, so parse them before doing any arithmetic.
     */
    public String totalIncome;
    public String totalPayIntegral;
    public String integral;
    public String bonus;
    public String totalConsumeIntegral;
}
