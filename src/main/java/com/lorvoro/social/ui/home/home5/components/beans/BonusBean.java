/*
 * Red-envelope bean whose int codes drive its display text. Type 1, 2 or 3 selects private, group
 * or daily. Status 2 means expired, and getCount against bonusCount decides whether every share is
 * claimed. Both status-text getters check expiry first, so an expired envelope reads as expired
 * even when fully claimed.
 */
package com.lorvoro.social.ui.home.home5.components.beans;

public class BonusBean {
    public static final int TYPE_BONUS_PRIVATE = 1;
    public static final int TYPE_BONUS_GROUP = 2;
    public static final int TYPE_BONUS_DAILY = 3;

    /**
     * type :1-单聊红包 2-群聊红包 3-日常红包
     * bonus : 总金额
     * integral : 甜豆
     * status :0-发布 1-全部被领取 2-已过期
     * bonusCount : 总数
     * getCount : 领取数
     * receiveBonus : 领取金额
     * receiveIntegral: 积分
     */

    public String bonusId;
    public String createTime;
    /*领取人用户id*/
    public String receiveUserId;

    public String senderUserId;
    public String senderNickname;
    public String senderAvatar;
    public int targetId;
    public int type;
    public String title;
    public String bonus;
    public String integral;
    public int status;
    public int bonusCount;
    public int getCount;
    /*领取人昵称*/
    public String receiveNickname;
    /*领取人头像*/
    public String receiveAvatar;
    public String receiveBonus;
    public String receiveIntegral;
    public String residueBonus;

    public boolean isPrivateBonus() {
        return type == TYPE_BONUS_PRIVATE;
    }

    public boolean isGroupBonus() {
        return type == TYPE_BONUS_GROUP;
    }

    public boolean isDailyBonus() {
        return type == TYPE_BONUS_DAILY;
    }

    /**
     * True when the claimed count equals the total, so an envelope with 0 of 0 shares also counts
     * as robbed.
     */
    public boolean isRobbed() {
        return getCount == bonusCount;
    }

    public String getGroupBonusStatus() {

        // Example: status 1 with getCount 3 and bonusCount 5 gives "3/5". With getCount 5 it gives
        // the all-claimed text instead.
        return isOverDue() ? "红包过期,已退回" : isRobbed() ? "全部被抢光" : String.format("%s/%s", getCount, bonusCount);
    }

    public String getBonusStatus() {

        return isOverDue() ? "红包过期,已退回" : isRobbed() ? "已领取" : "未领取";
    }

    public boolean isOverDue() {
        return status == 2;
    }

}
