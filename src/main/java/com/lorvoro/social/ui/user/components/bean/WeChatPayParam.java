/*
 * Holds an order id with the prepay id, random string, timestamp and signature.
 */
package com.lorvoro.social.ui.user.components.bean;

public class WeChatPayParam {

    public String orderId;
    public String randomStr;
    public String prepay_id;
    public String timestamp;
    public String sign;
}
