/*
 * Holds four int codes, 1 to 4, naming payment channels by constant.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

public class PayType {
    public static final int TYPE_PAY_ANDROID = 1;
    public static final int TYPE_PAY_TENCENT = 2;
    public static final int TYPE_PAY_VIP = 3;
    public static final int TYPE_PAY_APPLE = 4;
}
