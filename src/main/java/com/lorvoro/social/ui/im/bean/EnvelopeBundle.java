/*
 * Common envelope fields: sender, counts, total and remaining amounts, id, type and status. The
 * records adapter subtracts residueBonus from bonus for its header, treats getCount equal to
 * bonusCount as finished, and passes bonusId and the expiry flag on to the state recorder.
 */
package com.lorvoro.social.ui.im.bean;

public class EnvelopeBundle {
    public static final int TYPE_PRIVATE = 1;
    public static final int TYPE_GROUP = 2;
    public static final int TYPE_DAILY = 3;

    public static final int BONUS_TYPE_NORMAL = 1;
    public static final int BONUS_TYPE_ANSWER = 2;
    public static final int BONUS_TYPE_ADVENTURE = 3;

    public String senderUserId;
    public String senderAvatar;
    public String senderNickname;

    public int type;
    public String targetId;
    public int bonusCount;// 数量
    public float bonus;// 总金额
    public float residueBonus;// 剩余金额
    public int getCount;// 领取数量
    public String bonusId;
    public String title;
    public String integral;// 消耗的积分
    public int bonusType;

    public int status; // 1-正常 2-已过期

    public String tortureUserId;
    public static final int STATUS_NORMAL = 1; // 正常
    public static final int STATUS_EXPIRED = 2; // 已过期


    /**
     * Only status 2 counts as expired; the default 0 and any other value do not.
     */
    public boolean isExpired() {
        return status == STATUS_EXPIRED;
    }

}
