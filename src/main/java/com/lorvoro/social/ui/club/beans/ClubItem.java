/*
 * Plain data holder for one club entry in a list, which ClubListPresenter fills from JSON; it has
 * no logic, and hide and hideIdentity are numeric flags.
 */
package com.lorvoro.social.ui.club.beans;

public class ClubItem {
    public String clubAvatar;
    public String clubId;
    public String clubName;
    public String userId;

    public String rongyunGroupId;

    public String avatar;

    public String introduce;

    public String nickname ;

    public String createTime ;

    public int level ;


    // 累计送花
    public int totalSendRose ;


    // 邀请时间
    public String inviteTime ;

    // 身份是否隐藏 0 是显示真实身份 1 是隐藏真实身份
    public int hideIdentity = 0 ;

    public String giftTime ;
    public int giftRoseCount ;

    public int hide;
}
