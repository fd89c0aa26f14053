/*
 * Integer codes for payment state, starting at one: none, paid and failed.
 */
package com.lorvoro.social.bean.constants;

public class PaymentStatus {

    public static final int PAYMENT_STATUS_NONE = 1;
    public static final int PAYMENT_STATUS_PAID = 2;
    public static final int PAYMENT_STATUS_FAILED = 3;

}
