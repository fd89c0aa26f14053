/*
 * Holds a vip level, its name and a pay amount, all as strings.
 */
package com.lorvoro.social.ui.user.components.bean;

public class VipAmountLevel {

    public String vipLevel;
    public String levelName;
    public String payMoney;
}
