/*
 * Integer codes for a friend relation's status, from 0 for the black list to 4 for expired.
 */
package com.lorvoro.social.ui.home.home3.bean;

public class FriendStatus {



    public static final int BLACK_LIST = 0;
    public static final int WAIT_FOR_GRANT = 1;
    public static final int GRANTED = 2;
    public static final int DENIED = 3;
    public static final int EXPIRED = 4;

}
