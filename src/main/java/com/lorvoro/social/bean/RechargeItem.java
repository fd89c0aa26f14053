/*
 * One recharge option, with its id, money and integral amounts kept as strings.
 */
package com.lorvoro.social.bean;

public class RechargeItem {

    public String id;
    public String money;
    public String integral;
}
