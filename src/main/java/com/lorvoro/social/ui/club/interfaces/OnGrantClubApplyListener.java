/*
 * Callback telling whether a notification's club join application was accepted or refused.
 */
package com.lorvoro.social.ui.club.interfaces;

import com.lorvoro.social.ui.home.home3.bean.NotificationItem;

public interface OnGrantClubApplyListener {

    /**
     * 同意/拒绝 俱乐部加入申请的事件回调。
     */
    void onGrantClubApply(NotificationItem item, boolean isAgree);
}
