/*
 * Holds a club's details together with the viewer's own role and membership status in it, with
 * boolean helpers over the numeric codes. The member list is created empty the first time
 * getMemberAvatars is called, so the member checks still work when the parsed data had no list.
 */
package com.lorvoro.social.ui.club.beans;

import com.lorvoro.social.tools.QImageLoader;
import com.lorvoro.social.ui.club.constant.ClubMemberStatus;
import com.lorvoro.social.ui.club.constant.ClubRoles;
import com.lorvoro.social.ui.club.utils.Clubs;

import java.util.ArrayList;
import java.util.List;

public class ClubDetail {
    public List<ClubMember> memberAvatars;

    public String clubAvatar;

    public String clubId;

    public String clubName;

    public int giftRoseCount ;

    public String giftTime ;

    // 俱乐部介绍
    public String introduce ;

    public int hide = 0 ;

    // 身份是否隐藏 0 是显示真实身份 1 是隐藏真实身份
    public int hideMember = 0 ;

    /**
     * A ClubRoles code; the checks below test for the owner and for a normal member.
     */
    public int memberRole;

    // 1 =申请中 2 =成员 3 =拒绝
    public int memberStatus ;

    public String avatar ;

    public String nickname ;

    // 累计送花
    public int totalSendRose ;

    // 所在城市
    public String cityName ;

    public boolean isHidden(){
        return hide == 1 ;
    }

    public boolean isHideMember(){
        return hideMember == 1 ;
    }

    public boolean isClubMember(){
        return memberStatus == ClubMemberStatus.STATUS_ACCEPTED ;
    }

    public boolean isNormalClubMember(){
        return memberRole == ClubRoles.ROLE_MEMBER ;
    }

    public boolean isClubOwner(){
        return memberRole == ClubRoles.ROLE_OWNER ;
    }

    public boolean isApplying(){
        return memberStatus == 1 ;
    }

    public String getRongCloudId(){
        return Clubs.generateRongCouldId(clubId) ;
    }

    /**
     * True only when the list holds at least two members; a missing list counts as empty and gives
     * false.
     */
    public boolean hasOtherMembers(){
        return getMemberAvatars().size() > 1 ;
    }

    /**
     * Scans the list and returns at the first secretary it finds; an empty or missing list gives
     * false.
     */
    public boolean hasSecretary(){
        for(ClubMember member: getMemberAvatars()){
            if(member.isSecretary()){
                return true ;
            }
        }
        return false ;
    }

    /**
     * Reads should go through this getter rather than the field, because it replaces a null list
     * with an empty one and keeps that list.
     */
    public List<ClubMember> getMemberAvatars() {
        if(memberAvatars == null){
            memberAvatars = new ArrayList<>() ;
        }
        return memberAvatars;
    }

    /**
     * When original is true this returns QImageLoader's original-size URL; otherwise it returns
     * the avatar-style URL.
     */
    public String getClubAvatarURL(boolean original){
        if(original){
            return QImageLoader.getOriginalUrl(clubAvatar)  ;
        }else {
            return QImageLoader.getAvatarUrl(clubAvatar)   ;
        }
    }


}
