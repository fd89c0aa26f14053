/*
 * Integer codes 0 to 5 for the current user's membership state in a club: not applied, invited and
 * waiting, joined, invitation refused, invitation expired, and club disbanded.
 */
package com.lorvoro.social.ui.club.constant;

public final class ClubMemberStatus {
    /**
     * 未申请/未邀请。
     */
    public static final int STATUS_NOT_APPLY = 0;
    /**
     * 收到俱乐部的入群邀请，待回复。
     */
    public static final int STATUS_INVITING = 1;
    /**
     * 已加入俱乐部。
     */
    public static final int STATUS_ACCEPTED = 2;
    /**
     * 拒绝了入群邀请。
     */
    public static final int STATUS_DENIED = 3;
    /**
     * 邀请已过期。
     */
    public static final int STATUS_EXPIRED = 4;
    /**
     * 已解散俱乐部
     */
    public static final int STATUS_DISBANDED = 5;

}
