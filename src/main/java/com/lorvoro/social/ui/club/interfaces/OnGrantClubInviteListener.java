/*
 * Callback telling whether a notification's club invitation was accepted or refused.
 */
package com.lorvoro.social.ui.club.interfaces;

import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

public interface OnGrantClubInviteListener {

    /**
     * 同意/拒绝 以俱乐部加入方式发出的邀请
     */
    void onGrantClubInvite(NotificationItem item, boolean isAgree);
}
