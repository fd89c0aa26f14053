/*
 * Holds the sign-in codes stored in Report.reportConfirm: 1 is normal, 2 is late.
 */
package com.lorvoro.social.ui.party.bean;

public class SignState {

    public static final int TYPE_LATE_SIGN_IN = 2;

    public static final int TYPE_NORMAL_SIGN_IN = 1;

}
