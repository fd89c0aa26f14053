/*
 * Serializable order record whose isPaid check is true only for status 2.
 */
package com.lorvoro.social.ui.user.components.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {

    public int source;
    public int status;
    //充值标准id
    public String goodsId;

    public boolean isPaid() {
        return status == 2;
    }
}
