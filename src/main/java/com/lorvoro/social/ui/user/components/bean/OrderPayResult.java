/*
 * Combines an order with an isUpgrade flag, and is serializable like its order.
 */
package com.lorvoro.social.ui.user.components.bean;

import java.io.Serializable;

public class OrderPayResult implements Serializable {

    public OrderInfo order;
    public boolean isUpgrade;
}
