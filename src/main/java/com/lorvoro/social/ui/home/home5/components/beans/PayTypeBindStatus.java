/*
 * Holds two booleans, isBindAlipay and isBindWx, giving account-binding state.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

public class PayTypeBindStatus {

    /**
     * isBindAlipay : true
     * isBindWx : false
     */

    public boolean isBindAlipay;
    public boolean isBindWx;

}
