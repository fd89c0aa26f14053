/*
 * Carries an order id together with the Alipay order data string.
 */
package com.lorvoro.social.ui.user.components.bean;

public class AliPayParam {

    public String orderId;
    public String alipayOrderData;
}
